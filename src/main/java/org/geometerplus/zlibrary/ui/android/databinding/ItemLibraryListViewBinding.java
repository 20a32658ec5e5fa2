/*
 * Binds one row of a library list to a book item and a library view model, keeping its title,
 * author, file size, download date, progress text, buttons and an included cover layout in step
 * with them. Setting the book, setting the view model, or a change in one of the book's observable
 * live-data values each sets a bit in mDirtyFlags and asks for a rebind. executeBindings then
 * takes and clears those bits under the instance lock and recomputes and applies only the views
 * whose bits are set. Click listeners created once in the constructor read the current book and
 * view model when tapped, so they never need rebinding. The static inflate and bind factories are
 * the only ways in, and bind rejects a view whose root tag does not match this layout.
 */
package org.geometerplus.zlibrary.ui.android.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cynovio.ortus.library.presentation.LibraryViewModel;
import com.cynovio.ortus.library.presentation.model.BookViewModel;
import com.cynovio.ortus.livedata.ObservableMutableLiveData;

import org.geometerplus.zlibrary.ui.android.R;

public class ItemLibraryListViewBinding extends ViewDataBinding implements OnClickListener.Listener {

    /**
     * Declares that the view at binding index 1 hosts an included cover layout, bound at index 10,
     * so mapBindings builds a nested binding for it.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    /**
     * Null because every bound view here is reached through layout tags rather than plain view
     * ids.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Eleven slots, one per bound view (indices 0 to 10), matching the count passed to
        // mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(1, new String[]{"include_library_book_cover"}, new int[]{10}, new int[]{R.layout.include_library_book_cover});
        sViewsWithIds = null;
    }

    @NonNull

    public final Button btnBookDownload;

    @NonNull
    public final Button btnBookOpen;

    @NonNull
    public final ImageButton btnLibraryBookOptions;

    @NonNull
    public final CardView grpBookContainer;

    @Nullable
    public final IncludeLibraryBookCoverBinding grpLibraryBookCover;

    @NonNull
    public final TextView txtBookAuthor;

    @NonNull
    public final TextView txtBookDownloadDate;

    @NonNull
    public final TextView txtBookFileSize;

    @NonNull
    public final TextView txtBookTitle;

    @NonNull
    public final TextView txtDownloadProgress;

    @NonNull
    private final ConstraintLayout mboundView0;

    /**
     * Click forwarders built with source ids 1, 2 and 3; each routes to _internalCallbackOnClick
     * with its id, which picks the view model call.
     */
    @Nullable
    private final View.OnClickListener mCallback2;

    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    @Nullable
    private final View.OnClickListener mCallback3;

    @Nullable
    private com.cynovio.ortus.library.presentation.model.BookViewModel mBook;

    @Nullable
    private com.cynovio.ortus.library.presentation.LibraryViewModel mViewModel;

    /**
     * Bit set of pending work: 0x1 showProgress, 0x2 downloadDateString, 0x4 progressText, 0x8
     * showOpenButton, 0x10 cover binding, 0x20 showDownloadButton, 0x40 book, 0x80 view model,
     * 0x100 full rebind. It starts as -1 (every bit set) and is replaced by 0x100 when the
     * constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ItemLibraryListViewBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 6 is the number of observed local fields, ids 0 to 5, matching the cases in
        // onFieldChange.
        super(bindingComponent, root, 6);
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.btnBookDownload = (Button) bindings[7];
        // Each mapped view has its layout tag cleared once its reference is stored, so the tags
        // used to locate views do not remain on them.
        this.btnBookDownload.setTag(null);
        this.btnBookOpen = (Button) bindings[9];
        this.btnBookOpen.setTag(null);
        this.btnLibraryBookOptions = (ImageButton) bindings[3];
        this.btnLibraryBookOptions.setTag(null);
        this.grpBookContainer = (CardView) bindings[1];
        this.grpBookContainer.setTag(null);
        this.grpLibraryBookCover = (IncludeLibraryBookCoverBinding) bindings[10];
        // Registers the included binding as a child so it follows this binding's lifecycle and
        // rebind scheduling.
        setContainedBinding(this.grpLibraryBookCover);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.txtBookAuthor = (TextView) bindings[4];
        this.txtBookAuthor.setTag(null);
        this.txtBookDownloadDate = (TextView) bindings[6];
        this.txtBookDownloadDate.setTag(null);
        this.txtBookFileSize = (TextView) bindings[5];
        this.txtBookFileSize.setTag(null);
        this.txtBookTitle = (TextView) bindings[2];
        this.txtBookTitle.setTag(null);
        this.txtDownloadProgress = (TextView) bindings[8];
        this.txtDownloadProgress.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new OnClickListener(this, 2);
        mCallback1 = new OnClickListener(this, 1);
        mCallback3 = new OnClickListener(this, 3);
        // Ensures the first executeBindings applies every value and attaches the click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x100 is in every mask tested in executeBindings,
            // so this bit alone forces a full pass.
            mDirtyFlags = 0x100L;
        }
        // The included cover binding is invalidated too, since its own state is kept separately
        // from this one's flags.
        grpLibraryBookCover.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work if any own bit is set or if the included cover binding still has
        // bindings to run.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (grpLibraryBookCover.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Variable id 2 maps to the book and 5 to the view model; any other id returns false so
        // the caller knows it was not handled. A value of the wrong type makes the cast throw.
        boolean variableSet = true;
        if (2 == variableId) {
            setBook((com.cynovio.ortus.library.presentation.model.BookViewModel) variable);
        } else if (5 == variableId) {
            setViewModel((com.cynovio.ortus.library.presentation.LibraryViewModel) variable);
        } else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setBook(@Nullable com.cynovio.ortus.library.presentation.model.BookViewModel Book) {
        // Only marks the book bit; the book's observable fields are re-registered on the next
        // executeBindings, not here.
        this.mBook = Book;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        // Notifies observers of this binding's own property 2, then schedules a rebind instead of
        // binding at once.
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Nullable
    public com.cynovio.ortus.library.presentation.model.BookViewModel getBook() {
        return mBook;
    }

    public void setViewModel(@Nullable com.cynovio.ortus.library.presentation.LibraryViewModel ViewModel) {
        // Stores the view model and marks bit 0x80, which feeds only the cover binding and the
        // click handlers.
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Nullable
    public com.cynovio.ortus.library.presentation.LibraryViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passed on to the included binding so its live-data observation uses the same owner.
        grpLibraryBookCover.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings (0 to 3 and 5
        // for the book's live data, 4 for the cover binding), and each case sets that slot's dirty
        // bit. An unknown slot returns false, so nothing is scheduled.
        switch (localFieldId) {
            case 0 :
                return onChangeBookShowProgress((com.cynovio.ortus.livedata.ObservableMutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeBookDownloadDateString((com.cynovio.ortus.livedata.ObservableMutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeBookProgressText((com.cynovio.ortus.livedata.ObservableMutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeBookShowOpenButton((com.cynovio.ortus.livedata.ObservableMutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeGrpLibraryBookCover((IncludeLibraryBookCoverBinding) object, fieldId);
            case 5 :
                return onChangeBookShowDownloadButton((com.cynovio.ortus.livedata.ObservableMutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBookShowProgress(com.cynovio.ortus.livedata.ObservableMutableLiveData<java.lang.Boolean> BookShowProgress, int fieldId) {
        // Only a fieldId of 0 marks the bit and returns true; any other field id is ignored and
        // returns false.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBookDownloadDateString(com.cynovio.ortus.livedata.ObservableMutableLiveData<java.lang.String> BookDownloadDateString, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBookProgressText(com.cynovio.ortus.livedata.ObservableMutableLiveData<java.lang.String> BookProgressText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBookShowOpenButton(com.cynovio.ortus.livedata.ObservableMutableLiveData<java.lang.Boolean> BookShowOpenButton, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeGrpLibraryBookCover(IncludeLibraryBookCoverBinding GrpLibraryBookCover, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBookShowDownloadButton(com.cynovio.ortus.livedata.ObservableMutableLiveData<java.lang.Boolean> BookShowDownloadButton, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so a change that arrives while
            // views are being updated sets a fresh bit and is handled on the next pass instead of
            // being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BookViewModel book = mBook;
        LibraryViewModel viewModel = mViewModel;
        String bookAuthor = null;
        String bookReadableFileSize = null;
        String bookTitle = null;
        String bookDownloadDateStringValue = null;
        String bookProgressTextValue = null;
        // A default of 0 equals View.VISIBLE; a local keeps its default only when its mask is not
        // set, and then the matching setter below is skipped as well.
        int bookShowDownloadButtonVisibility = 0;
        int bookShowOpenButtonVisibility = 0;
        int bookDownloadDateVisibility = 0;
        int bookFileSizeVisibility = 0;
        int bookShowProgressVisibility = 0;

        // 0x16f covers every bit that needs the book read: its five observed fields, the book
        // itself and the full-rebind bit.
        if ((dirtyFlags & 0x16fL) != 0) {
            if ((dirtyFlags & 0x141L) != 0) {
                    ObservableMutableLiveData<Boolean> bookShowProgress = null;
                    if (book != null) {
                        // read book.showProgress
                        bookShowProgress = book.getShowProgress();
                    }
                    // Moves the slot 0 listener to the current showProgress live data; with a null
                    // book it is null and the old listener is dropped. Example: when that live
                    // data changes, onChangeBookShowProgress sets 0x1, and only the 0x141 branches
                    // here and at the txtDownloadProgress visibility run.
                    updateRegistration(0, bookShowProgress);

                    // read ViewDataBinding.safeUnbox(book.showProgress.get())
                    boolean bookShowProgressValue = ViewDataBinding.safeUnbox(bookShowProgress != null ? bookShowProgress.get() : null);
                if((dirtyFlags & 0x141L) != 0) {
                    if(bookShowProgressValue) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }

                    // read ViewDataBinding.safeUnbox(book.showProgress.get()) ? View.VISIBLE : View.GONE
                    bookShowProgressVisibility = bookShowProgressValue ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x142L) != 0) {
                    ObservableMutableLiveData<String> bookDownloadDateString = null;
                    if (book != null) {
                        // read book.downloadDateString
                        bookDownloadDateString = book.getDownloadDateString();
                    }
                    updateRegistration(1, bookDownloadDateString);

                    if (bookDownloadDateString != null) {
                        // read book.downloadDateString.get()
                        bookDownloadDateStringValue = bookDownloadDateString.get();
                    }

                    // read (book.downloadDateString.get()) == (null)
                    boolean bookDownloadDateStringIsNull = bookDownloadDateStringValue == null;
                if((dirtyFlags & 0x142L) != 0) {
                    if(bookDownloadDateStringIsNull) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }

                    // read ((book.downloadDateString.get()) == (null)) ? View.GONE : View.VISIBLE
                    bookDownloadDateVisibility = bookDownloadDateStringIsNull ? View.GONE : View.VISIBLE;
            }
            if ((dirtyFlags & 0x144L) != 0) {
                    ObservableMutableLiveData<String> bookProgressText = null;
                    if (book != null) {
                        // read book.progressText
                        bookProgressText = book.getProgressText();
                    }
                    // Slot 2 tracks progress text; a null book leaves the text null, and setText
                    // then clears the view.
                    updateRegistration(2, bookProgressText);

                    if (bookProgressText != null) {
                        // read book.progressText.get()
                        bookProgressTextValue = bookProgressText.get();
                    }
            }
            // Plain book properties have no observer of their own, so they are re-read only when
            // the book is replaced or on a full rebind.
            if ((dirtyFlags & 0x140L) != 0) {
                    long bookFileSize = 0L;
                    if (book != null) {
                        // read book.author
                        bookAuthor = book.getAuthor();
                        // read book.title
                        bookTitle = book.getTitle();
                        // read book.readableFileSize
                        bookReadableFileSize = book.getReadableFileSize();
                        // read book.fileSize
                        bookFileSize = book.getFileSize();
                    }

                    // read book.fileSize == 0L
                    boolean bookFileSizeIsZero = bookFileSize == 0L;
                if((dirtyFlags & 0x140L) != 0) {
                    if(bookFileSizeIsZero) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }

                    // read book.fileSize == 0L ? View.GONE : View.VISIBLE
                    bookFileSizeVisibility = bookFileSizeIsZero ? View.GONE : View.VISIBLE;
            }
            if ((dirtyFlags & 0x148L) != 0) {
                    ObservableMutableLiveData<Boolean> bookShowOpenButton = null;
                    if (book != null) {
                        // read book.showOpenButton
                        bookShowOpenButton = book.getShowOpenButton();
                    }
                    updateRegistration(3, bookShowOpenButton);

                    // read ViewDataBinding.safeUnbox(book.showOpenButton.get())
                    boolean bookShowOpenButtonValue = ViewDataBinding.safeUnbox(bookShowOpenButton != null ? bookShowOpenButton.get() : null);
                    // read ViewDataBinding.safeUnbox(book.showOpenButton.get()) ? View.VISIBLE : View.GONE
                    bookShowOpenButtonVisibility = bookShowOpenButtonValue ? View.VISIBLE : View.GONE;
                if((dirtyFlags & 0x148L) != 0) {
                    if(bookShowOpenButtonValue) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
            }
            if ((dirtyFlags & 0x160L) != 0) {
                    ObservableMutableLiveData<Boolean> bookShowDownloadButton = null;
                    if (book != null) {
                        // read book.showDownloadButton
                        bookShowDownloadButton = book.getShowDownloadButton();
                    }
                    // Slot 5 tracks the download button flag; like the others it is released when
                    // the book is null.
                    updateRegistration(5, bookShowDownloadButton);

                    // read ViewDataBinding.safeUnbox(book.showDownloadButton.get())
                    boolean bookShowDownloadButtonValue = ViewDataBinding.safeUnbox(bookShowDownloadButton != null ? bookShowDownloadButton.get() : null);
                if((dirtyFlags & 0x160L) != 0) {
                    if(bookShowDownloadButtonValue) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }

                    // read ViewDataBinding.safeUnbox(book.showDownloadButton.get()) ? View.VISIBLE : View.GONE
                    bookShowDownloadButtonVisibility = bookShowDownloadButtonValue ? View.VISIBLE : View.GONE;
            }
        }
        // Listeners are attached only on a full rebind, which the constructor triggers; they read
        // mBook and mViewModel at click time, so later changes need no reattachment.
        if ((dirtyFlags & 0x100L) != 0) {

            this.btnBookDownload.setOnClickListener(mCallback2);
            this.btnBookOpen.setOnClickListener(mCallback3);
            this.btnLibraryBookOptions.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x160L) != 0) {

            this.btnBookDownload.setVisibility(bookShowDownloadButtonVisibility);
        }
        if ((dirtyFlags & 0x148L) != 0) {

            this.btnBookOpen.setVisibility(bookShowOpenButtonVisibility);
            // The options button shares the open button's visibility, so both show or hide
            // together.
            this.btnLibraryBookOptions.setVisibility(bookShowOpenButtonVisibility);
        }
        if ((dirtyFlags & 0x140L) != 0) {

            // The cover layout gets the same book, set through its own setter, whenever the book
            // is replaced or all is rebound.
            this.grpLibraryBookCover.setBook(book);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.txtBookAuthor, bookAuthor);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.txtBookFileSize, bookReadableFileSize);
            this.txtBookFileSize.setVisibility(bookFileSizeVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.txtBookTitle, bookTitle);
        }
        // 0x180 is the view model bit plus the full-rebind bit, so the cover receives the view
        // model only when it changes or on a full pass.
        if ((dirtyFlags & 0x180L) != 0) {

            this.grpLibraryBookCover.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0x142L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.txtBookDownloadDate, bookDownloadDateStringValue);
            this.txtBookDownloadDate.setVisibility(bookDownloadDateVisibility);
        }
        if ((dirtyFlags & 0x144L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.txtDownloadProgress, bookProgressTextValue);
        }
        if ((dirtyFlags & 0x141L) != 0) {

            this.txtDownloadProgress.setVisibility(bookShowProgressVisibility);
        }
        // Runs the cover binding's pending work now, after the book and view model have been
        // passed to it above.
        executeBindingsOn(grpLibraryBookCover);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id given to each OnClickListener in the constructor: 1 for the options
        // button, 2 for the download button, 3 for the open button.
        switch(sourceId) {
            case 1: {
                // viewModel
                com.cynovio.ortus.library.presentation.LibraryViewModel viewModel = mViewModel;
                // book
                com.cynovio.ortus.library.presentation.model.BookViewModel book = mBook;


                boolean viewModelNotNull = false;

                // With no view model set, a click does nothing; the book is passed as it is, even
                // if null.
                viewModelNotNull = (viewModel) != (null);
                if (viewModelNotNull) {


                    viewModel.onBookOptionsOpened(book);
                }
                break;
            }
            case 2: {
                // viewModel
                com.cynovio.ortus.library.presentation.LibraryViewModel viewModel = mViewModel;
                // book
                com.cynovio.ortus.library.presentation.model.BookViewModel book = mBook;


                boolean viewModelNotNull = false;

                viewModelNotNull = (viewModel) != (null);
                if (viewModelNotNull) {


                    // Called with the book held at click time, not the one present when the
                    // listener was attached.
                    viewModel.openBook(book);
                }
                break;
            }
            case 3: {
                // viewModel
                com.cynovio.ortus.library.presentation.LibraryViewModel viewModel = mViewModel;
                // book
                com.cynovio.ortus.library.presentation.model.BookViewModel book = mBook;


                boolean viewModelNotNull = false;

                viewModelNotNull = (viewModel) != (null);
                if (viewModelNotNull) {


                    viewModel.openBook(book);
                }
                break;
            }
        }
    }
    @NonNull
    public static ItemLibraryListViewBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default binding component when the caller gives none.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemLibraryListViewBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates this row layout through DataBindingUtil, which can attach it to root when
        // attachToRoot is true.
        return (ItemLibraryListViewBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_library_list_view, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemLibraryListViewBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemLibraryListViewBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and never attaches, then validates and wraps the root through
        // bind.
        return bind(inflater.inflate(R.layout.item_library_list_view, null, false), bindingComponent);
    }
    @NonNull
    public static ItemLibraryListViewBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemLibraryListViewBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root view must carry the tag this layout sets on it; any other view, including one
        // with no tag, throws instead of being bound wrongly.
        if (!"layout/item_library_list_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemLibraryListViewBinding(bindingComponent, view);
    }
}
