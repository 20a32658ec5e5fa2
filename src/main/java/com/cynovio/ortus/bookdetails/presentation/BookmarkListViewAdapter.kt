/*
 * Displays the view model's bookmark list in a RecyclerView, one data-bound row per bookmark. When
 * it is created, the adapter observes the bookmarks LiveData through the parent fragment's view
 * lifecycle and redraws all rows when the list changes. Item count and binding read the current
 * LiveData value.
 */
package com.cynovio.ortus.bookdetails.presentation

import android.arch.lifecycle.Observer
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.cynovio.ortus.extensions.mvvm.inflate
import com.cynovio.ortus.lsgh.R
import org.geometerplus.zlibrary.ui.android.databinding.ItemBookmarkListViewBinding

class BookmarkListViewAdapter(private val parentFragment: Fragment,
                              private val viewModel: BookmarksViewModel) : RecyclerView.Adapter<BookmarkListViewAdapter.BookmarksGroupViewHolder>() {


    /**
     * Observation ends with the fragment's view. Every change rebinds all rows.
     */
    init {
        viewModel.bookmarks.observe(parentFragment.viewLifecycleOwner, Observer {
            notifyDataSetChanged()
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookmarksGroupViewHolder {
        val binding = parent.inflate(R.layout.item_bookmark_list_view) as ItemBookmarkListViewBinding
        return BookmarksGroupViewHolder(binding)
    }

    override fun getItemCount(): Int {
        // A null list gives zero rows.
        return viewModel.bookmarks.value?.size ?: 0;
    }

    override fun onBindViewHolder(holder: BookmarksGroupViewHolder, position: Int) {
        // The !! relies on getItemCount having returned a non-zero count only for a non-null list.
        var bookmark = viewModel.bookmarks.value!![position]

        // Each row gets the view model too, so its layout can use it alongside the bookmark.
        holder.binding.viewModel = viewModel;
        holder.binding.bookmark = bookmark
    }

    class BookmarksGroupViewHolder(val binding: ItemBookmarkListViewBinding) : RecyclerView.ViewHolder(binding.root)
}
