/*
 * Binds one book cover layout to a BookViewModel and a LibraryViewModel. Three live-data fields of
 * the book (showProgress, showDownloadButton and progress) are observed as local fields 0–2. A
 * change in one of them sets its dirty bit through onFieldChange, and a rebind follows.
 * executeBindings reads the bits, recomputes only the values whose inputs changed, and then
 * updates the visibility of the progress animation, download icon, percent label, triangle and
 * cloud icon, along with the percent text. Clicks on the cover image or on the failure text pass
 * the current book to the view model's openBook.
 */
package org.geometerplus.zlibrary.ui.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.cynovio.ortus.library.presentation.LibraryViewModel;
import com.cynovio.ortus.library.presentation.model.BookViewModel;
import com.cynovio.ortus.livedata.ObservableMutableLiveData;

import org.geometerplus.zlibrary.ui.android.R;

public class IncludeLibraryBookCoverBinding extends ViewDataBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final LottieAnimationView animationLottieProgressView;
    @NonNull
    public final ImageView imgBookImage;
    @NonNull
    public final ImageView imgBookTriangle;
    @NonNull
    public final ImageView imgBookTriangleCloudDownloadIcon;
    @NonNull
    public final ImageView imgBookTriangleCloudIcon;
    @NonNull
    public final TextView txtBookCoverFailed;
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final TextView mboundView7;
    @Nullable
    private final View.OnClickListener mCallback11;
    @Nullable
    private final View.OnClickListener mCallback10;
    /**
     * Input bits: 0x1 showProgress, 0x2 showDownloadButton, 0x4 progress, 0x8 book, 0x10
     * viewModel, 0x20 full invalidation. Bits 0x40 and up are set only on the local copy during
     * executeBindings, to record which branch was taken.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private BookViewModel mBook;
    @Nullable
    private LibraryViewModel mViewModel;

    public IncludeLibraryBookCoverBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {

        // Three observable local fields, one each for the registration slots 0, 1 and 2 used in
        // executeBindings.
        super(bindingComponent, root, 3);
        // All eight views are found through binding tags, so sViewsWithIds is null.
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.animationLottieProgressView = (LottieAnimationView) bindings[6];
        this.animationLottieProgressView.setTag(null);
        this.imgBookImage = (ImageView) bindings[2];
        this.imgBookImage.setTag(null);
        this.imgBookTriangle = (ImageView) bindings[3];
        this.imgBookTriangle.setTag(null);
        this.imgBookTriangleCloudDownloadIcon = (ImageView) bindings[5];
        this.imgBookTriangleCloudDownloadIcon.setTag(null);
        this.imgBookTriangleCloudIcon = (ImageView) bindings[4];
        this.imgBookTriangleCloudIcon.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.txtBookCoverFailed = (TextView) bindings[1];
        this.txtBookCoverFailed.setTag(null);
        setRootTag(root);
        // listeners
        this.mCallback11 = new OnClickListener(this, 2);
        this.mCallback10 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {

        synchronized (this) {
            // 0x20 is part of every mask checked in executeBindings, so a full invalidation
            // recomputes and reapplies every value.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {

        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {

        boolean variableSet = true;
        // Variable id 2 is book and id 5 is viewModel. Any other id returns false.
        if (2 == variableId) {
            setBook((BookViewModel) variable);
        } else if (5 == variableId) {
            setViewModel((LibraryViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Nullable
    public BookViewModel getBook() {

        return mBook;
    }

    public void setBook(@Nullable BookViewModel book) {

        this.mBook = book;
        synchronized (this) {
            // Bit 0x8 is part of every book mask, so a new book has all three of its live-data
            // fields re-read and re-registered.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Nullable
    public LibraryViewModel getViewModel() {

        return mViewModel;
    }

    public void setViewModel(@Nullable LibraryViewModel viewModel) {

        this.mViewModel = viewModel;
        synchronized (this) {
            // 0x10 is in none of the masks in executeBindings. The view model is read only when a
            // click happens.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        // localFieldId matches the slot passed to updateRegistration: 0 showProgress, 1
        // showDownloadButton, 2 progress.
        switch (localFieldId) {
            case 0:
                return onChangeBookShowProgress((com.cynovio.ortus.livedata.ObservableMutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1:
                return onChangeBookShowDownloadButton((com.cynovio.ortus.livedata.ObservableMutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2:
                return onChangeBookProgress((com.cynovio.ortus.livedata.ObservableMutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeBookShowProgress(ObservableMutableLiveData<Boolean> BookShowProgress, int fieldId) {

        // Only fieldId 0, which is a change to the whole observable, marks the value dirty. Other
        // property ids are ignored.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeBookShowDownloadButton(ObservableMutableLiveData<Boolean> BookShowDownloadButton, int fieldId) {

        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeBookProgress(ObservableMutableLiveData<Integer> BookProgress, int fieldId) {

        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {

        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BookViewModel book = mBook;
        LibraryViewModel viewModel = mViewModel;
        String bookProgressText = null;
        ObservableMutableLiveData<Boolean> bookShowProgress;
        Boolean bookShowProgressValue;
        int progressVisibility;
        boolean showDownloadButton;
        int cloudIconVisibility;
        boolean showProgress;

        // 0x2f is any book-related bit (0x1, 0x2, 0x4, 0x8) or 0x20. A change to the view model
        // alone skips all of these reads.
        if ((dirtyFlags & 0x2fL) != 0) {

            // 0x29 is 0x20, 0x8 or 0x1: a full pass, a new book, or a showProgress change.
            if ((dirtyFlags & 0x29L) != 0) {

                // read book.showProgress.get()
                bookShowProgress = (book != null) ? book.getShowProgress() : null;
                // Moves the slot 0 observer to the current book's live data, or clears it when
                // book or field is null.
                updateRegistration(0, bookShowProgress);
                bookShowProgressValue = (bookShowProgress != null) ? bookShowProgress.get() : null;
                // safeUnbox turns a null Boolean into false, so a missing book hides the progress
                // views.
                showProgress = ViewDataBinding.safeUnbox(bookShowProgressValue);

                if ((dirtyFlags & 0x29L) != 0) {
                    if (showProgress) {
                        dirtyFlags |= 0x800L;
                    } else {
                        dirtyFlags |= 0x400L;
                    }
                }
                // progressVisibility applies to three views: the Lottie animation, the cloud
                // download icon and the percent label.
                progressVisibility = showProgress ? View.VISIBLE : View.GONE;
            } else {
                bookShowProgress = null;
                bookShowProgressValue = null;
                // Placeholder values in skipped branches are never applied, because every setter
                // below checks the same mask.
                progressVisibility = 0;
                showProgress = false;
            }

            // 0x2b adds showDownloadButton changes (0x2) to the 0x29 inputs, because the triangle
            // depends on both flags.
            if ((dirtyFlags & 0x2bL) != 0) {

                // read book.showDownloadButton.get()
                ObservableMutableLiveData<Boolean> bookShowDownloadButton =
                        (book != null) ? book.getShowDownloadButton() : null;
                updateRegistration(1, bookShowDownloadButton);
                showDownloadButton = ViewDataBinding.safeUnbox(
                        bookShowDownloadButton != null ? bookShowDownloadButton.get() : null);

                if ((dirtyFlags & 0x2bL) != 0) {
                    if (showDownloadButton) {
                        dirtyFlags |= 0x80L;
                    } else {
                        dirtyFlags |= 0x40L;
                    }
                }
                if ((dirtyFlags & 0x2aL) != 0) {
                    if (showDownloadButton) {
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x100L;
                    }
                }
                // 0x2a is 0x20, 0x8 or 0x2, the inputs of the cloud icon only. A change to
                // showProgress alone leaves the icon untouched.
                if ((dirtyFlags & 0x2aL) != 0) {
                    cloudIconVisibility = showDownloadButton ? View.VISIBLE : View.GONE;
                } else {
                    cloudIconVisibility = 0;
                }
            } else {
                showDownloadButton = false;
                cloudIconVisibility = 0;
            }

            if ((dirtyFlags & 0x2cL) != 0) {

                // read book.progress.get()
                ObservableMutableLiveData<Integer> bookProgress = (book != null) ? book.getProgress() : null;
                updateRegistration(2, bookProgress);
                // safeUnbox turns a null Integer into 0. For example, a progress of 42 gives
                // "42%", and a null progress gives "0%".
                bookProgressText = String.valueOf(ViewDataBinding.safeUnbox(
                        bookProgress != null ? bookProgress.get() : null)) + "%";
            }
        } else {
            bookShowProgress = null;
            bookShowProgressValue = null;
            bookProgressText = null;
            progressVisibility = 0;
            showProgress = false;
            showDownloadButton = false;
            cloudIconVisibility = 0;
        }

        int triangleVisibility;
        // Bit 0x40 is set only when the download button is hidden. For example, if only
        // showDownloadButton changed (0x2) to false, the 0x29 block was skipped and showProgress
        // is still false. This branch re-reads it from the book, so the triangle matches the
        // book's current progress state.
        if ((dirtyFlags & 0x40L) != 0) {

            // download button hidden: the triangle depends on book.showProgress, which may not have been read above
            if (book != null) {
                bookShowProgress = book.getShowProgress();
            }
            triangleVisibility = 0;
            // Registers slot 0 again. Without it, a pass that skipped the 0x29 block would still
            // have the observer from before.
            updateRegistration(0, bookShowProgress);
            showProgress = ViewDataBinding.safeUnbox(
                    bookShowProgress != null ? bookShowProgress.get() : bookShowProgressValue);

            if ((dirtyFlags & 0x29L) != 0) {
                if (showProgress) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }
        } else {
            triangleVisibility = 0;
        }

        if ((dirtyFlags & 0x2bL) != 0) {

            // the triangle is shown when either the download button or the progress is shown
            if (showDownloadButton) {
                // The triangle shows when either flag is true. This overrides the local
                // showProgress only for the triangle, because progressVisibility was already fixed
                // above.
                showProgress = true;
            }
            if ((dirtyFlags & 0x2bL) != 0) {
                if (showProgress) {
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x1000L;
                }
            }
            // Worked case: download true gives VISIBLE; download false with progress true gives
            // VISIBLE; both false gives GONE.
            triangleVisibility = showProgress ? View.VISIBLE : View.GONE;
        }

        if ((dirtyFlags & 0x29L) != 0) {
            this.animationLottieProgressView.setVisibility(progressVisibility);
            this.imgBookTriangleCloudDownloadIcon.setVisibility(progressVisibility);
            this.mboundView7.setVisibility(progressVisibility);
        }
        // Listeners are fixed objects, so they are attached only on full invalidation.
        if ((dirtyFlags & 0x20L) != 0) {

            this.imgBookImage.setOnClickListener(mCallback11);
            this.txtBookCoverFailed.setOnClickListener(mCallback10);
        }
        if ((dirtyFlags & 0x2bL) != 0) {

            this.imgBookTriangle.setVisibility(triangleVisibility);
        }
        if ((dirtyFlags & 0x2aL) != 0) {

            this.imgBookTriangleCloudIcon.setVisibility(cloudIconVisibility);
        }
        if ((dirtyFlags & 0x2cL) != 0) {

            // Sets the percent label text; it uses the same mboundView7 whose visibility follows
            // showProgress.
            TextViewBindingAdapter.setText(this.mboundView7, bookProgressText);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {

        switch (sourceId) {
            // Both click ids call openBook with the current book, which can be null. Nothing
            // happens when no view model is set.
            case 1: {
                // book
                BookViewModel book = mBook;
                // viewModel
                LibraryViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.openBook(book);
                }
                break;
            }
            case 2: {
                // book
                BookViewModel book = mBook;
                // viewModel
                LibraryViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {



                    viewModel.openBook(book);
                }
                break;
            }
        }
    }

    @NonNull
    public static IncludeLibraryBookCoverBinding inflate(@NonNull LayoutInflater inflater) {

        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static IncludeLibraryBookCoverBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable DataBindingComponent bindingComponent) {

        return bind(inflater.inflate(R.layout.include_library_book_cover, null, false), bindingComponent);
    }

    @NonNull
    public static IncludeLibraryBookCoverBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup root, boolean attachToRoot) {

        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static IncludeLibraryBookCoverBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup root, boolean attachToRoot,
                                                         @Nullable DataBindingComponent bindingComponent) {

        return DataBindingUtil.<IncludeLibraryBookCoverBinding>inflate(inflater,
                R.layout.include_library_book_cover, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static IncludeLibraryBookCoverBinding bind(@NonNull View view) {

        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static IncludeLibraryBookCoverBinding bind(@NonNull View view,
                                                      @Nullable DataBindingComponent bindingComponent) {

        // The root must carry this layout's binding tag, otherwise a RuntimeException is thrown
        // that shows the actual tag.
        if (!"layout/include_library_book_cover_0".equals(view.getTag())) {
            throw new RuntimeException(
                    "view tag isn't correct on view:" + view.getTag());
        }
        return new IncludeLibraryBookCoverBinding(bindingComponent, view);
    }
}
