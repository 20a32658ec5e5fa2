/*
 * Binds one annotation row. The root ConstraintLayout opens the bookmark when clicked, and the
 * title TextView shows the annotation's notes. Setters store a value, set a bit in mDirtyFlags and
 * request a rebind. Later, executeBindings takes and clears those bits under the lock and updates
 * only the views those bits concern. Bit 0x1 means the annotation changed, 0x2 the view model
 * changed, and 0x4 means a full rebind. Every inflate and bind path ends in the constructor, which
 * maps the two views and schedules the first full pass.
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

public class ItemAnnotationsListViewBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;
  @NonNull
  private final ConstraintLayout mboundView0;
  @NonNull
  public final TextView title;
  @Nullable
  private BookmarkViewViewModel mAnnotation;
  @Nullable
  private BookmarksViewModel mViewModel;
  @Nullable
  private final android.view.View.OnClickListener mCallback;
  /**
   * Starts with every bit set, but the constructor's invalidateAll call replaces it with 0x4
   * before any binding pass runs.
   */
  private long mDirtyFlags = -1L;

  public ItemAnnotationsListViewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // Index 0 is the root layout and index 1 the title, matching the casts below.
    final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.title = (TextView) bindings[1];
    this.title.setTag(null);
    setRootTag(root);
    // listeners
    mCallback = new android.databinding.generated.callback.OnClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // This assigns rather than ORs, so pending single-variable bits are dropped; 0x4 alone
        // matches both the 0x4 and 0x5 masks in executeBindings, so every view is still refreshed.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Id 1 is annotation and id 5 is viewModel; an unknown id returns false and stores nothing.
    if (1 == variableId) {
      setAnnotation((BookmarkViewViewModel) variable);
    }
    else if (5 == variableId) {
      setViewModel((BookmarksViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setAnnotation(@Nullable BookmarkViewViewModel Annotation) {
    this.mAnnotation = Annotation;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }
  @Nullable
  public BookmarkViewViewModel getAnnotation() {
    return mAnnotation;
  }

  public void setViewModel(@Nullable BookmarksViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // No mask in executeBindings tests 0x2 alone; the view model is read at click time instead.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }
  @Nullable
  public BookmarksViewModel getViewModel() {
    return mViewModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The super call registers no observed fields, so no change is ever accepted here.
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Snapshot and clear in one locked step, so a setter running during the pass sets fresh bits
      // and schedules another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // localize variables for thread safety
    BookmarkViewViewModel annotation = mAnnotation;
    java.lang.String annotationNotes = null;
    com.cynovio.ortus.bookdetails.presentation.BookmarksViewModel viewModel = mViewModel;

    // 0x5 matches an annotation change (0x1) or a full rebind (0x4); with a null annotation,
    // annotationNotes stays null and the title is cleared.
    if ((dirtyFlags & 0x5L) != 0) {



        if (annotation != null) {
          // read annotation.notes
          annotationNotes = annotation.getNotes();
        }
    }
    // Only a full rebind attaches the click listener, which happens after construction or after
    // invalidateAll.
    if ((dirtyFlags & 0x4L) != 0) {

      this.mboundView0.setOnClickListener(mCallback);
    }
    if ((dirtyFlags & 0x5L) != 0) {

      TextViewBindingAdapter.setText(this.title, annotationNotes);
    }
  }
  /**
   * Runs on a root click and reads both fields at that moment, so the latest view model is used
   * even though its change never rebinds a view. With no view model the click does nothing; a null
   * annotation is still passed to openBookmark.
   */
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // localize variables for thread safety
    // annotation
    BookmarkViewViewModel annotation = mAnnotation;
    // viewModel != null
    boolean viewModelJavaLangObjectNull = false;
    // viewModel
    BookmarksViewModel viewModel = mViewModel;



    viewModelJavaLangObjectNull = (viewModel) != (null);
    if (viewModelJavaLangObjectNull) {


      viewModel.openBookmark(annotation);
    }
  }
  @NonNull
  public static ItemAnnotationsListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ItemAnnotationsListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return android.databinding.DataBindingUtil.<ItemAnnotationsListViewBinding>inflate(inflater, R.layout.item_annotations_list_view, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static ItemAnnotationsListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ItemAnnotationsListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return bind(inflater.inflate(R.layout.item_annotations_list_view, null, false), bindingComponent);
  }
  @NonNull
  public static ItemAnnotationsListViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ItemAnnotationsListViewBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The root's tag names the layout it came from; a view from any other layout is refused with a
    // RuntimeException.
    if (!"layout/item_annotations_list_view_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ItemAnnotationsListViewBinding(bindingComponent, view);
  }
}
