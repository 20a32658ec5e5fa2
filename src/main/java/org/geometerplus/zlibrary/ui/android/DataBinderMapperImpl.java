/*
 * Maps data-bound layouts to their binding classes. getDataBinder finds the layout id in LAYOUTS,
 * checks the root view's tag against the TAGS entry at the same index, and builds the binding
 * class chosen by that index. getLayoutId goes from a tag back to its layout id, and
 * convertBrIdToString turns a variable id into its name. collectDependencies returns the base
 * adapters' mapper as the only dependency.
 */
package org.geometerplus.zlibrary.ui.android;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import org.geometerplus.zlibrary.ui.android.databinding.ActivityLoginBinding;
import org.geometerplus.zlibrary.ui.android.databinding.FragmentLibraryBinding;
import org.geometerplus.zlibrary.ui.android.databinding.IncludeLibraryBookCoverBinding;
import org.geometerplus.zlibrary.ui.android.databinding.ItemAnnotationsListViewBinding;
import org.geometerplus.zlibrary.ui.android.databinding.ItemBookmarkListViewBinding;
import org.geometerplus.zlibrary.ui.android.databinding.ItemHighlightsListViewBinding;
import org.geometerplus.zlibrary.ui.android.databinding.ItemLibraryBookshelfViewBinding;
import org.geometerplus.zlibrary.ui.android.databinding.ItemLibraryListViewBinding;

import java.util.Collections;
import java.util.List;

/**
 * Maps the app's data-bound layouts, by layout id and by root tag, to their binding classes.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * LAYOUTS, TAGS and the switch in getDataBinder are all read by the same index, so an entry
     * added or moved in one must be matched in the others. For example, index 3 pairs
     * item_annotations_list_view with its tag and with ItemAnnotationsListViewBinding.
     */
    private static final int[] LAYOUTS = {
            R.layout.activity_login,
            R.layout.fragment_library,
            R.layout.include_library_book_cover,
            R.layout.item_annotations_list_view,
            R.layout.item_bookmark_list_view,
            R.layout.item_highlights_list_view,
            R.layout.item_library_bookshelf_view,
            R.layout.item_library_list_view,
    };

    /**
     * Each entry is the tag that the root view of the layout at the same index must carry.
     */
    private static final String[] TAGS = {
            "layout/activity_login_0",
            "layout/fragment_library_0",
            "layout/include_library_book_cover_0",
            "layout/item_annotations_list_view_0",
            "layout/item_bookmark_list_view_0",
            "layout/item_highlights_list_view_0",
            "layout/item_library_bookshelf_view_0",
            "layout/item_library_list_view_0",
    };

    /**
     * A name's position is its variable id, in the order of the BR constants, so id 5 gives
     * "viewModel".
     */
    private static final String[] BR_NAMES = {"_all", "annotation", "book", "bookmark", "highlight", "viewModel"};

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // A linear scan. A layout id that is not in the list falls through to null.
        for (int i = 0; i < LAYOUTS.length; i++) {
            if (LAYOUTS[i] != layoutId) {
                continue;
            }
            Object tag = view.getTag();
            // A null tag or one from another layout throws IllegalArgumentException naming the
            // expected tag, so a view is never bound with the wrong class.
            if (!TAGS[i].equals(tag)) {
                throw new IllegalArgumentException("The tag for " + TAGS[i] + " is invalid. Received: " + tag);
            }
            switch (i) {
                case 0: return new ActivityLoginBinding(component, view);
                case 1: return new FragmentLibraryBinding(component, view);
                case 2: return new IncludeLibraryBookCoverBinding(component, view);
                case 3: return new ItemAnnotationsListViewBinding(component, view);
                case 4: return new ItemBookmarkListViewBinding(component, view);
                case 5: return new ItemHighlightsListViewBinding(component, view);
                case 6: return new ItemLibraryBookshelfViewBinding(component, view);
                // Index 7, the last entry, reaches default.
                default: return new ItemLibraryListViewBinding(component, view);
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        for (int i = 0; i < TAGS.length; i++) {
            if (TAGS[i].equals(tag)) {
                return LAYOUTS[i];
            }
        }
        // A tag not in the list, including null, gives 0.
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Ids outside 0..5, such as -1 or 6, give null instead of an index error.
        return localId >= 0 && localId < BR_NAMES.length ? BR_NAMES[localId] : null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        return Collections.<DataBinderMapper>singletonList(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    }
}
