/*
 * Binds one highlight row made of content and notes TextViews plus a notes icon whose visibility
 * follows the highlight. setHighlight stores the value, sets bit 0x1 and requests a rebind.
 * executeBindings then reads content, notes and notesAvailable once, derives the two visibilities
 * and applies all four view updates together. Bit 0x4 means a full rebind, set through
 * invalidateAll from the constructor; the view model is only stored.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.cynovio.ortus.bookdetails.presentation.BookmarksViewModel;
import com.cynovio.ortus.bookdetails.presentation.model.BookmarkViewViewModel;

import org.geometerplus.zlibrary.ui.android.R;

public class ItemHighlightsListViewBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;
  @NonNull
  public final TextView content;
  @NonNull
  private final ConstraintLayout mboundView0;
  @NonNull
  public final TextView notes;
  @NonNull
  public final ImageView notesIcon;
  @Nullable
  private BookmarkViewViewModel mHighlight;
  @Nullable
  private BookmarksViewModel mViewModel;
  private long mDirtyFlags = -1L;

  public ItemHighlightsListViewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // Four bound views: 0 is the root, 1 content, 2 notesIcon and 3 notes; the indices do not
    // follow field order, so each cast must keep its own index.
    final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
    this.content = (TextView) bindings[1];
    this.content.setTag(null);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.notes = (TextView) bindings[3];
    this.notes.setTag(null);
    this.notesIcon = (ImageView) bindings[2];
    this.notesIcon.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Overwrites pending bits with 0x4, which still matches the 0x5 mask, so every view is
        // refreshed.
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
    // Id 4 is highlight and id 5 is viewModel; any other id returns false.
    if (4 == variableId) {
      setHighlight((BookmarkViewViewModel) variable);
    }
    else if (5 == variableId) {
      setViewModel((BookmarksViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setHighlight(@Nullable BookmarkViewViewModel Highlight) {
    this.mHighlight = Highlight;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Observers hear of the new highlight before the rebind is queued.
    notifyPropertyChanged(4);
    super.requestRebind();
  }
  @Nullable
  public BookmarkViewViewModel getHighlight() {
    return mHighlight;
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
      dirtyFlags = mDirtyFlags;
      // Snapshot and clear under one lock, so a concurrent setter schedules another pass instead
      // of being lost.
      mDirtyFlags = 0;
    }
    // localize variables for thread safety
    boolean viewModelNotesAvailable = false;
    int notesNotesNullViewVISIBLEViewGONE = 0;
    BookmarkViewViewModel highlight = mHighlight;
    boolean notesNotesNull = false;
    java.lang.String viewModelContent = null;
    int viewModelNotesAvailableViewGONEViewVISIBLE = 0;
    java.lang.String viewModelNotes = null;

    if ((dirtyFlags & 0x5L) != 0) {



        // Each getter is called once per pass, and its result is reused for both the text and the
        // visibility below.
        if (highlight != null) {
          // read highlight.content
          viewModelContent = highlight.getContent();

          // read highlight.notes
          viewModelNotes = highlight.getNotes();

          // read highlight.notesAvailable
          viewModelNotesAvailable = highlight.isNotesAvailable();
        }
        if((dirtyFlags & 0x5L) != 0) {
            if(viewModelNotesAvailable) {
                    dirtyFlags |= 0x10L;
            }
            else {
                    dirtyFlags |= 0x8L;
            }
        }


        // read notes.notes == null
        notesNotesNull = (viewModelNotes) == (null);
        if((dirtyFlags & 0x5L) != 0) {
            if(notesNotesNull) {
                    dirtyFlags |= 0x40L;
            }
            else {
                    dirtyFlags |= 0x20L;
            }
        }


        // read viewModel.notesAvailable ? View.GONE : View.VISIBLE
        viewModelNotesAvailableViewGONEViewVISIBLE = ((viewModelNotesAvailable) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        // read notes.notes == null ? View.GONE : View.VISIBLE
        notesNotesNullViewVISIBLEViewGONE = ((notesNotesNull) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
    }
    // All four updates run under the same mask, so text and visibility never fall out of step
    // within one pass.
    if ((dirtyFlags & 0x5L) != 0) {

      TextViewBindingAdapter.setText(this.content, viewModelContent);
      TextViewBindingAdapter.setText(this.notes, viewModelNotes);
      this.notes.setVisibility(notesNotesNullViewVISIBLEViewGONE);
      this.notesIcon.setVisibility(viewModelNotesAvailableViewGONEViewVISIBLE);
    }
  }
  @NonNull
  public static ItemHighlightsListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ItemHighlightsListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return android.databinding.DataBindingUtil.<ItemHighlightsListViewBinding>inflate(inflater, R.layout.item_highlights_list_view, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static ItemHighlightsListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ItemHighlightsListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return bind(inflater.inflate(R.layout.item_highlights_list_view, null, false), bindingComponent);
  }
  @NonNull
  public static ItemHighlightsListViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ItemHighlightsListViewBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    if (!"layout/item_highlights_list_view_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ItemHighlightsListViewBinding(bindingComponent, view);
  }
}
