/*
 * Shows the view model's book list in a RecyclerView, one cover card per book. Whenever bookList
 * emits, the adapter rebinds every row. Each row's cover is loaded with Glide, and the book and
 * view model are passed into the row's data binding. Each holder owns three observers that follow
 * the bound book's open-button, progress and options LiveData. onViewRecycled detaches them, so a
 * reused row stops reacting to its previous book. All observers use the fragment as their
 * lifecycle owner.
 */
package com.cynovio.ortus.library.presentation

import android.arch.lifecycle.Observer
import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.PopupMenu
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.cynovio.holmes.commons.ui.widget.extensions.view.isDisplayed
import com.cynovio.ortus.GlideApp
import com.cynovio.ortus.extensions.mvvm.inflate
import com.cynovio.ortus.lsgh.R
import org.geometerplus.zlibrary.ui.android.databinding.ItemLibraryListViewBinding

class LibraryListViewAdapter(
    private val parentFragment: Fragment,
    private val viewModel: LibraryViewModel,
    private val context: Context
) : RecyclerView.Adapter<LibraryListViewAdapter.BooksGroupViewHolder>() {
    companion object {
        @Suppress("UNUSED")
        private val TAG: String = LibraryListViewAdapter::class.java.name
    }

    init {
        // Any change to the list, including a change in size, triggers a full rebind rather than
        // item-level notifications.
        viewModel.bookList.observe(parentFragment, Observer {
            notifyDataSetChanged()
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BooksGroupViewHolder {
        val libraryListViewAdapterBinding: ItemLibraryListViewBinding =
            parent.inflate(R.layout.item_library_list_view)
        return BooksGroupViewHolder(libraryListViewAdapterBinding)
    }

    override fun onBindViewHolder(holder: BooksGroupViewHolder, position: Int) {
        // Relies on bookList holding a value here; getItemCount reports 0 while it is null, so
        // rows are only bound once a list exists.
        val book = viewModel.bookList.value!![position]

        val booksGroup = GlideApp.with(parentFragment)
            .load(book.coverUrl)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .centerCrop()
            .thumbnail(0.1f)
            .placeholder(R.drawable.book_placeholder)
            .listener(object : RequestListener<Drawable> {
                // Returning true tells Glide the failure is handled, so the error drawable is not
                // set on the view; instead the image view is hidden and the book title is shown in
                // its place.
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    holder.binding.grpLibraryBookCover?.imgBookImage?.isDisplayed = false
                    holder.binding.grpLibraryBookCover?.txtBookCoverFailed?.text = book.title
                    return true
                }

                // Returning false lets Glide place the drawable into the image view as usual,
                // after the view is made visible again.
                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    holder.binding.grpLibraryBookCover?.imgBookImage?.isDisplayed = true
                    holder.binding.grpLibraryBookCover?.txtBookCoverFailed?.text = book.title
                    return false
                }
            })
            .error(R.drawable.book_no_image)

        booksGroup.into(holder.binding.grpLibraryBookCover!!.imgBookImage)

        holder.binding.viewModel = viewModel
        holder.binding.book = book
        // These registrations are undone in onViewRecycled, so each holder tracks only the book it
        // currently displays.
        book.showOpenButton.observe(parentFragment, holder.showOpenButtonObserver)
        book.progress.observe(parentFragment, holder.progressObserver)
        book.showBookOptions.observe(parentFragment, holder.showBookOptionsObserver)
    }

    override fun getItemCount(): Int = viewModel.bookList.value?.size ?: 0

    override fun onViewRecycled(holder: BooksGroupViewHolder) {
        super.onViewRecycled(holder)
        holder.binding.book?.showOpenButton?.removeObserver(holder.showOpenButtonObserver)
        holder.binding.book?.progress?.removeObserver(holder.progressObserver)
        holder.binding.book?.showBookOptions?.removeObserver(holder.showBookOptionsObserver)
    }

    /**
     * Every row uses the same layout, so a single constant view type is enough.
     */
    override fun getItemViewType(position: Int): Int = 1

    inner class BooksGroupViewHolder(val binding: ItemLibraryListViewBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Any value other than true, including null, dims the cover with a translucent color
         * filter; true clears the filter.
         */
        val showOpenButtonObserver = Observer<Boolean> {
            if (it != true) {
                binding.grpLibraryBookCover?.imgBookImage?.setColorFilter(
                    ContextCompat.getColor(context, R.color.semi_light_transparent)
                )
            } else {
                binding.grpLibraryBookCover?.imgBookImage?.colorFilter = null
            }
        }
        /**
         * Progress arrives as a percentage, for example 40 becomes 0.4 on the Lottie view. Exactly
         * 100 becomes 1f, which hides the animation, and a null value hides it as well.
         */
        val progressObserver = Observer<Int?> {
            it?.let {
                val progress = (it / 100f)
                binding.grpLibraryBookCover?.animationLottieProgressView?.progress = progress
                if (progress == 1f) {
                    binding.grpLibraryBookCover?.animationLottieProgressView?.visibility = View.GONE
                }
            }
                ?: kotlin.run {
                    binding.grpLibraryBookCover?.animationLottieProgressView?.visibility =
                            View.GONE
                }
        }
        val showBookOptionsObserver = Observer<Boolean> {
            // Only true opens the menu; false and null are ignored, which also absorbs the reset
            // made at the end of this observer.
            if (it != true) return@Observer

            parentFragment.context!!.let {
                val viewAnchor = itemView.findViewById<ImageButton>(
                    org.geometerplus.zlibrary.ui.android.R.id.btn_library_book_options
                )

                PopupMenu(it, viewAnchor).let {
                    it.inflate(R.menu.library_book_options)
                    // The remove-download entry is offered only when the book has a valid local
                    // file.
                    it.menu.findItem(R.id.menu_book_remove_download).isVisible =
                            binding.book!!.hasValidLocalFile
                    // Only remove-download is handled; any other item returns false, so the click
                    // is left unconsumed.
                    it.setOnMenuItemClickListener {
                        when (it.itemId) {
                            R.id.menu_book_remove_download -> {
                                viewModel.onRemoveDownloadClicked(binding.book!!)
                                true
                            }
                            else -> {
                                false
                            }
                        }
                    }
                    it.show()
                }
            }

            // Resets the flag so each request opens the menu once; the false value re-enters this
            // observer and stops at the guard above.
            binding.book!!.showBookOptions.value = false
        }
    }
}
