/*
 * Binds one bookshelf item: a CardView root containing an included book cover layout that has its
 * own binding. This binding holds the book and view model and forwards them to the cover binding;
 * it sets no view content itself. The setters set bits 0x2 (book) and 0x4 (view model),
 * invalidateAll sets 0x8 and also invalidates the cover, and a change reported by the cover sets
 * 0x1. executeBindings passes on whatever changed, then runs the cover's pending bindings right
 * away so both update in the same pass.
 */
package org.geometerplus.zlibrary.ui.android.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynovio.ortus.library.presentation.LibraryViewModel;
import com.cynovio.ortus.library.presentation.model.BookViewModel;

import org.geometerplus.zlibrary.ui.android.R;

public class ItemLibraryBookshelfViewBinding extends ViewDataBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    // The root at index 0 includes one layout, include_library_book_cover, whose binding fills
    // slot 1 of the mapped bindings.
    sIncludes = new ViewDataBinding.IncludedLayouts(2);
    sIncludes.setIncludes(0, 
            new String[] {"include_library_book_cover"},
            new int[] {1},
            new int[] {R.layout.include_library_book_cover});
    sViewsWithIds = null;
  }
  @NonNull
  public final CardView grpBookContainer;
  @Nullable
  public final IncludeLibraryBookCoverBinding grpLibraryBookCover;
  @Nullable
  private BookViewModel mBook;
  @Nullable
  private LibraryViewModel mViewModel;
  private long mDirtyFlags = -1L;

  public ItemLibraryBookshelfViewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // The 1 is the number of observed local fields; the cover binding is field 0, which
    // onFieldChange handles.
    super(bindingComponent, root, 1);
    final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
    this.grpBookContainer = (CardView) bindings[0];
    this.grpBookContainer.setTag(null);
    this.grpLibraryBookCover = (IncludeLibraryBookCoverBinding) bindings[1];
    // Registers the cover as a child binding of this one.
    setContainedBinding(this.grpLibraryBookCover);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x8L;
    }
    // The cover is invalidated too, so a full rebind refreshes it even when the values handed to
    // it are unchanged.
    grpLibraryBookCover.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Pending work in the cover counts as well, since the cover is executed from this binding's
    // executeBindings.
    if (grpLibraryBookCover.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (2 == variableId) {
      setBook((BookViewModel) variable);
    }
    else if (5 == variableId) {
      setViewModel((LibraryViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setBook(@Nullable BookViewModel Book) {
    this.mBook = Book;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }
  @Nullable
  public BookViewModel getBook() {
    return mBook;
  }

  public void setViewModel(@Nullable LibraryViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }
  @Nullable
  public LibraryViewModel getViewModel() {
    return mViewModel;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Hands the same owner to the cover so its observed data follows the same lifecycle.
    grpLibraryBookCover.setLifecycleOwner(lifecycleOwner);
  }
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            return onChangeGrpLibraryBookCover((IncludeLibraryBookCoverBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeGrpLibraryBookCover(IncludeLibraryBookCoverBinding GrpLibraryBookCover, int fieldId) {
    // Field id 0 from the cover sets bit 0x1; that bit matches neither forwarding mask, so only
    // executeBindingsOn does work for it.
    if (fieldId == 0) {
        synchronized(this) {
                mDirtyFlags |= 0x1L;
        }
        return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // localize variables for thread safety
    BookViewModel book = mBook;
    com.cynovio.ortus.library.presentation.LibraryViewModel viewModel = mViewModel;

    // 0xa matches a book change (0x2) or a full rebind (0x8); on a full rebind the current book is
    // passed again even if it is null.
    if ((dirtyFlags & 0xaL) != 0) {

            grpLibraryBookCover.setBook(book);
    }
    // 0xc matches a view model change (0x4) or a full rebind (0x8).
    if ((dirtyFlags & 0xcL) != 0) {

            grpLibraryBookCover.setViewModel(viewModel);
    }
    // Runs on every pass, after both values are handed over, so the cover binds the new values now
    // rather than in a later pass.
    executeBindingsOn(grpLibraryBookCover);
  }
  @NonNull
  public static ItemLibraryBookshelfViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ItemLibraryBookshelfViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return android.databinding.DataBindingUtil.<ItemLibraryBookshelfViewBinding>inflate(inflater, R.layout.item_library_bookshelf_view, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static ItemLibraryBookshelfViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ItemLibraryBookshelfViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return bind(inflater.inflate(R.layout.item_library_bookshelf_view, null, false), bindingComponent);
  }
  @NonNull
  public static ItemLibraryBookshelfViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ItemLibraryBookshelfViewBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Refuses a root whose tag names a different layout by throwing a RuntimeException.
    if (!"layout/item_library_bookshelf_view_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ItemLibraryBookshelfViewBinding(bindingComponent, view);
  }
}
