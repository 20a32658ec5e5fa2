/*
 * Displays the view model's annotation list in a RecyclerView, one data-bound row per annotation.
 * When it is created, the adapter subscribes to the annotations LiveData, tied to the parent
 * fragment's view lifecycle, and redraws all rows on every change. Item count and binding both
 * read the LiveData's current value directly.
 */
package com.cynovio.ortus.bookdetails.presentation

import android.arch.lifecycle.Observer
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.cynovio.ortus.extensions.mvvm.inflate
import com.cynovio.ortus.lsgh.R
import org.geometerplus.zlibrary.ui.android.databinding.ItemAnnotationsListViewBinding

class AnnotationListViewAdapter(private val parentFragment: Fragment,
                                private val viewModel: BookmarksViewModel) : RecyclerView.Adapter<AnnotationListViewAdapter.AnnotationsGroupViewHolder>() {


    /**
     * The fragment's view is the lifecycle owner, so updates stop once that view is destroyed.
     * notifyDataSetChanged rebinds every row because no diff is computed.
     */
    init {
        viewModel.annotations.observe(parentFragment.viewLifecycleOwner, Observer {
            notifyDataSetChanged()
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnnotationsGroupViewHolder {
        val binding = parent.inflate(R.layout.item_annotations_list_view) as ItemAnnotationsListViewBinding
        return AnnotationsGroupViewHolder(binding)
    }

    override fun getItemCount(): Int {
        // A null list, as before the first load, yields zero rows.
        return viewModel.annotations.value?.size ?: 0;
    }

    override fun onBindViewHolder(holder: AnnotationsGroupViewHolder, position: Int) {
        // The !! depends on positions existing only when getItemCount saw a non-null list.
        var annotation = viewModel.annotations.value!![position]

        // Each row receives the shared view model along with its annotation, so its layout can use
        // both.
        holder.binding.viewModel = viewModel;
        holder.binding.annotation = annotation
    }

    class AnnotationsGroupViewHolder(val binding: ItemAnnotationsListViewBinding) : RecyclerView.ViewHolder(binding.root)
}
