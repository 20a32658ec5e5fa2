/*
 * Binds the library screen layout to public view fields and sends clicks on its three toolbar
 * buttons to a LibraryViewModel. The constructor pulls nine views out of the inflated tree, makes
 * three click callbacks numbered 1 to 3, and marks the whole binding dirty. executeBindings only
 * attaches those callbacks. Each callback reads mViewModel when the click happens, so a model set
 * after binding still gets the click. mDirtyFlags is shared by the setters and the binding pass,
 * and every access to it is synchronized on this binding.
 */
package org.geometerplus.zlibrary.ui.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.cynovio.ortus.library.presentation.LibraryViewModel;

import org.geometerplus.zlibrary.ui.android.R;

/**
 * Each OnClickListener built in the constructor calls back into _internalCallbackOnClick with its
 * own id, so this class is the single click handler for all three buttons.
 */
public class FragmentLibraryBinding extends ViewDataBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to their slots 4–8 in the bindings array, for views that have an id but no
     * binding tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final LottieAnimationView animationLibraryEmptyView;
    @NonNull
    public final AppBarLayout appbarLibraryTools;
    @NonNull
    public final Button btnLibraryFilter;
    @NonNull
    public final Button btnLibrarySort;
    @NonNull
    public final Button btnLibrarySwitchView;
    // views
    @NonNull
    public final CoordinatorLayout grpLibraryRoot;
    @NonNull
    public final RecyclerView recyclerLibraryBooks;
    @NonNull
    public final Toolbar toolbarLibrary;
    @NonNull
    public final TextView txtLibraryContentEmpty;
    /**
     * The callback ids decide which view model method runs: mCallback6 (id 1) calls
     * onShelfViewClicked, mCallback7 (id 2) calls onFiltersClicked and mCallback8 (id 3) calls
     * onSortClicked.
     */
    @Nullable
    private final View.OnClickListener mCallback8;
    @Nullable
    private final View.OnClickListener mCallback7;
    @Nullable
    private final View.OnClickListener mCallback6;
    /**
     * Starts with all bits set, so a binding pass is pending from the start. Bit 0x1 means the
     * view model changed and 0x2 means full invalidation; only 0x2 is acted on in executeBindings.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private LibraryViewModel mViewModel;

    public FragmentLibraryBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {

        // Zero observable fields are tracked, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0);
        // Slots 0–3 are views found by binding tags in the layout and slots 4–8 come from
        // sViewsWithIds; nine is the array size.
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.animationLibraryEmptyView = (LottieAnimationView) bindings[7];
        this.appbarLibraryTools = (AppBarLayout) bindings[4];
        this.btnLibraryFilter = (Button) bindings[2];
        // Clearing the tag removes the binding marker from the view once it has been mapped to its
        // field.
        this.btnLibraryFilter.setTag(null);
        this.btnLibrarySort = (Button) bindings[3];
        this.btnLibrarySort.setTag(null);
        this.btnLibrarySwitchView = (Button) bindings[1];
        this.btnLibrarySwitchView.setTag(null);
        this.grpLibraryRoot = (CoordinatorLayout) bindings[0];
        this.grpLibraryRoot.setTag(null);
        this.recyclerLibraryBooks = (RecyclerView) bindings[6];
        this.toolbarLibrary = (Toolbar) bindings[5];
        this.txtLibraryContentEmpty = (TextView) bindings[8];
        // Attaches this binding to the root view, so the root can later lead back to it.
        setRootTag(root);
        // listeners
        this.mCallback8 = new OnClickListener(this, 3);
        this.mCallback7 = new OnClickListener(this, 2);
        this.mCallback6 = new OnClickListener(this, 1);
        // Sets flag 0x2, so the first binding pass attaches the button listeners.
        invalidateAll();
    }

    @NonNull
    public static FragmentLibraryBinding inflate(@NonNull LayoutInflater inflater) {

        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentLibraryBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable DataBindingComponent bindingComponent) {

        // Inflates without a parent and then goes through bind, which checks the root tag.
        return bind(inflater.inflate(org.geometerplus.zlibrary.ui.android.R.layout.fragment_library,
                null, false), bindingComponent);
    }

    @NonNull
    public static FragmentLibraryBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup root, boolean attachToRoot) {

        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentLibraryBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup root, boolean attachToRoot,
                                                 @Nullable DataBindingComponent bindingComponent) {

        return DataBindingUtil.<FragmentLibraryBinding>inflate(inflater,
                org.geometerplus.zlibrary.ui.android.R.layout.fragment_library, root, attachToRoot,
                bindingComponent);
    }

    @NonNull
    public static FragmentLibraryBinding bind(@NonNull View view) {

        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentLibraryBinding bind(@NonNull View view,
                                              @Nullable DataBindingComponent bindingComponent) {

        // The root must carry the layout's binding tag. A view from any other layout fails here,
        // and the exception message shows the tag it actually has.
        if (!"layout/fragment_library_0".equals(view.getTag())) {
            throw new RuntimeException(
                    "view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentLibraryBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

        return false;
    }

    @Override
    public void invalidateAll() {

        synchronized (this) {
            // Replaces all flags with 0x2 instead of OR-ing it in, because a full pass covers a
            // pending view model change too.
            mDirtyFlags = 2;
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
        // Variable id 5 is viewModel. Any other id returns false, so the caller can tell that this
        // layout has no such variable.
        if (5 == variableId) {
            setViewModel((LibraryViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable LibraryViewModel viewModel) {

        this.mViewModel = viewModel;
        synchronized (this) {
            // No view reads the model during binding, so this bit triggers no view updates. The
            // rebind request still clears it.
            mDirtyFlags |= 0x1L;
        }
        // Tells any observers of this binding that property 5 has changed.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Nullable
    public LibraryViewModel getViewModel() {

        return mViewModel;
    }

    @Override
    protected void executeBindings() {

        long dirtyFlags = 0;
        synchronized (this) {
            // Copies the flags and clears them under the lock. A change that comes in while views
            // are being updated then sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LibraryViewModel viewModel = mViewModel;

        // The listeners are fixed objects, so they are attached only on full invalidation and not
        // when the model changes.
        if ((dirtyFlags & 0x2L) != 0) {

            this.btnLibraryFilter.setOnClickListener(mCallback7);
            this.btnLibrarySort.setOnClickListener(mCallback8);
            this.btnLibrarySwitchView.setOnClickListener(mCallback6);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {

        // sourceId is the id given to the OnClickListener in the constructor.
        switch (sourceId) {
            case 1: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                LibraryViewModel viewModel = mViewModel;


                // If no view model is set, the click is ignored.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onShelfViewClicked();
                }
                break;
            }
            case 2: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                LibraryViewModel viewModel = mViewModel;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onFiltersClicked();
                }
                break;
            }
            case 3: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                LibraryViewModel viewModel = mViewModel;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onSortClicked();
                }
                break;
            }
        }
    }

    static {
        // Views listed here have ids but no binding tag. Their numbers are slots in the array
        // returned by mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbarLibraryTools, 4);
        sViewsWithIds.put(com.cynovio.ortus.lsgh.R.id.toolbar_library, 5);
        sViewsWithIds.put(com.cynovio.ortus.lsgh.R.id.recyclerLibraryBooks, 6);
        sViewsWithIds.put(com.cynovio.ortus.lsgh.R.id.animationLibraryEmptyView, 7);
        sViewsWithIds.put(com.cynovio.ortus.lsgh.R.id.txtLibraryContentEmpty, 8);
    }
}
