/*
 * Lists the highlights held by BookmarksViewModel, binding each row to the view model and its
 * highlight, and opens that highlight on tap. It reads the list straight from the view model on
 * every count and bind, and redraws everything when the list changes.
 */
package com.cynovio.ortus.bookdetails.presentation

import android.arch.lifecycle.Observer
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.cynovio.ortus.extensions.mvvm.inflate
import com.cynovio.ortus.lsgh.R

import org.geometerplus.zlibrary.ui.android.databinding.ItemHighlightsListViewBinding

class HighlightListViewAdapter(
        private val parentFragment: Fragment,
        private val viewModel: BookmarksViewModel) :
        RecyclerView.Adapter<HighlightListViewAdapter.HighlightsGroupViewHolder>() {

    /**
     * Must be constructed once the parent fragment has a view, since viewLifecycleOwner is read
     * here.
     */
    init {
        // Any change to highlights redraws the whole list. The observer is tied to the parent
        // fragment's view, not to the adapter.
        viewModel.highlights.observe(
                parentFragment.viewLifecycleOwner,
                Observer {
                    notifyDataSetChanged()
                }
        )
    }

    class HighlightsGroupViewHolder(val binding: ItemHighlightsListViewBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HighlightsGroupViewHolder {
        val binding = parent.inflate(R.layout.item_highlights_list_view) as ItemHighlightsListViewBinding
        return HighlightsGroupViewHolder(binding)
    }

    override fun getItemCount(): Int = viewModel.highlights.value?.size ?: 0

    override fun onBindViewHolder(holder: HighlightsGroupViewHolder, position: Int) {
        // RecyclerView binds only positions below getItemCount, which is zero while the list is
        // null.
        val highlight = viewModel.highlights.value!![position]
        holder.binding.viewModel = viewModel
        holder.binding.highlight = highlight

        // Set again on every bind because holders are recycled, so the listener opens the
        // highlight currently bound to this row.
        holder.binding.root.setOnClickListener {
            viewModel.openBookmark(highlight)
        }
    }
}
