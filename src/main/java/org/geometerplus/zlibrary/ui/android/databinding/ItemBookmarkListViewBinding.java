/*
 * Binds one bookmark row by showing the bookmark's notes in the title TextView; no click listener
 * is attached. setBookmark stores the value, sets bit 0x1 and requests a rebind, and
 * executeBindings then copies the notes into the title. The view model is only stored and
 * returned. Bit 0x4 means a full rebind, which the constructor requests through invalidateAll.
 */
package org.geometerplus.zlibrary.ui.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynovio.ortus.bookdetails.presentation.BookmarksViewModel;
import com.cynovio.ortus.bookdetails.presentation.model.BookmarkViewViewModel;

import org.geometerplus.zlibrary.ui.android.R;

public class ItemBookmarkListViewBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;
  @NonNull
  private final ConstraintLayout mboundView0;
  @NonNull
  public final TextView title;
  @Nullable
  private BookmarkViewViewModel mBookmark;
  @Nullable
  private BookmarksViewModel mViewModel;
  /**
   * Starts with all bits set; the constructor's invalidateAll call narrows it to 0x4.
   */
  private long mDirtyFlags = -1L;

  public ItemBookmarkListViewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // Index 0 is the root layout and index 1 the title.
    final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.title = (TextView) bindings[1];
    this.title.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces any pending bits with 0x4, which the 0x5 mask in executeBindings still matches.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any set bit counts as pending work.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Id 3 is bookmark and id 5 is viewModel; other ids return false and leave both fields
    // unchanged.
    if (3 == variableId) {
      setBookmark((BookmarkViewViewModel) variable);
    }
    else if (5 == variableId) {
      setViewModel((BookmarksViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setBookmark(@Nullable BookmarkViewViewModel Bookmark) {
    this.mBookmark = Bookmark;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Observers are told of the change before the rebind is scheduled.
    notifyPropertyChanged(3);
    super.requestRebind();
  }
  @Nullable
  public BookmarkViewViewModel getBookmark() {
    return mBookmark;
  }

  public void setViewModel(@Nullable BookmarksViewModel ViewModel) {
    this.mViewModel = ViewModel;
  }
  @Nullable
  public BookmarksViewModel getViewModel() {
    return mViewModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Taking and clearing the bits in one locked step means a setter racing with this pass sets
      // new bits and schedules another pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // localize variables for thread safety
    BookmarkViewViewModel bookmark = mBookmark;
    java.lang.String bookmarkNotes = null;

    // 0x5 matches a bookmark change (0x1) or a full rebind (0x4); a null bookmark leaves
    // bookmarkNotes null, which clears the title.
    if ((dirtyFlags & 0x5L) != 0) {



        if (bookmark != null) {
          // read bookmark.notes
          bookmarkNotes = bookmark.getNotes();
        }
    }
    if ((dirtyFlags & 0x5L) != 0) {

      TextViewBindingAdapter.setText(this.title, bookmarkNotes);
    }
  }
  @NonNull
  public static ItemBookmarkListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ItemBookmarkListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return android.databinding.DataBindingUtil.<ItemBookmarkListViewBinding>inflate(inflater, R.layout.item_bookmark_list_view, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static ItemBookmarkListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ItemBookmarkListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent and without attaching, then goes through bind so the tag check still
    // applies.
    return bind(inflater.inflate(R.layout.item_bookmark_list_view, null, false), bindingComponent);
  }
  @NonNull
  public static ItemBookmarkListViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ItemBookmarkListViewBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // A view inflated from another layout carries a different tag and is refused with a
    // RuntimeException.
    if (!"layout/item_bookmark_list_view_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ItemBookmarkListViewBinding(bindingComponent, view);
  }
}
