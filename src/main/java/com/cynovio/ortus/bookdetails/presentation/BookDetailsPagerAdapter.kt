/*
 * Supplies three pages, for bookmarks, highlights and notes, each a new fragment sharing one
 * BookmarksViewModel. getItem builds the fragment for a position and assigns the view model before
 * returning it. getCount and getPageTitle use the same three positions, so indexes 0 to 2 must
 * stay consistent across all three methods.
 */
package com.cynovio.ortus.bookdetails.presentation

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class BookDetailsPagerAdapter(private val bookmarksViewModel: BookmarksViewModel,
                              fm: FragmentManager) : FragmentPagerAdapter(fm) {

    /**
     * FragmentPagerAdapter calls this only when it holds no fragment for the position yet. Any
     * position outside 0..2 returns null.
     */
    override fun getItem(position: Int): Fragment? {

        when(position){
            0 -> {
                var bookmarksFragment = BookmarksFragment();
                bookmarksFragment.bookmarkViewModel = bookmarksViewModel;

                return bookmarksFragment;
            }
            1 -> {
                var highlightFragment = HighlightsFragment();
                highlightFragment.bookmarkViewModel = bookmarksViewModel;

                return highlightFragment;
            }
            2 -> {
                var annotationFragment = AnnotationsFragment()
                annotationFragment.bookmarkViewModel = bookmarksViewModel;

                return annotationFragment;
            }
        }

        return null;
    }

    override fun getCount(): Int {
        return 3;
    }

    /**
     * The titles follow getItem's order, so "Notes" labels the AnnotationsFragment.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return when(position){
            0 -> "Bookmarks";
            1 -> "Highlights";
            2 -> "Notes"
            else -> null
        }
    }
}
