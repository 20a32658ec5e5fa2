/*
 * Shows the view model's book list as a grid of data-bound shelf items, one per book. The list is
 * observed for the fragment's lifecycle and every change redraws the whole grid. Each bind loads
 * the book's cover through Glide and attaches the holder's own observers to that book's
 * open-button and progress LiveData. onViewRecycled removes those observers so that a reused
 * holder stops reacting to the book it showed before.
 */
package com.cynovio.ortus.library.presentation

import android.arch.lifecycle.Observer
import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.cynovio.holmes.commons.ui.widget.extensions.view.isDisplayed
import com.cynovio.holmes.commons.ui.widget.util.EqualSpaceVerticalRecyclerGridAdapter
import com.cynovio.ortus.GlideApp
import com.cynovio.ortus.extensions.mvvm.inflate
import com.cynovio.ortus.lsgh.R
import org.geometerplus.zlibrary.ui.android.databinding.ItemLibraryBookshelfViewBinding

class LibraryShelfViewAdapter(private val parentFragment: Fragment, private val viewModel: LibraryViewModel, context: Context)
    : EqualSpaceVerticalRecyclerGridAdapter<LibraryShelfViewAdapter.BooksGroupViewHolder>(
    itemWidthId = R.dimen.library_book_width,
    context = context) {

    companion object {
        private val TAG = LibraryShelfViewAdapter::class.java.name
    }

    /**
     * Set only in onBindViewHolder, to whichever binding was last bound at position 0; recycling
     * does not reset it.
     */
    var firstBook: ItemLibraryBookshelfViewBinding? = null

    init {
        // Every emission triggers a full rebind, even when only one book changed, because no diff
        // is computed.
        viewModel.bookList.observe(parentFragment, Observer {
            notifyDataSetChanged()
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BooksGroupViewHolder {
        val binding = parent.inflate(R.layout.item_library_bookshelf_view) as ItemLibraryBookshelfViewBinding
        return BooksGroupViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BooksGroupViewHolder, position: Int) {
        // The non-null assertion relies on getItemCount returning 0 while the list value is null,
        // so no position is bound then.
        val book = viewModel.bookList.value!![position]

        GlideApp.with(parentFragment)
                 .load(book.coverUrl)
                 .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                 .centerCrop()
                 .thumbnail(0.1f)
                 .placeholder(R.drawable.book_placeholder)
                 .listener(object : RequestListener<Drawable> {
                     // Returning false lets Glide still put the drawable into the image view,
                     // which is made visible again in case an earlier failure on this holder hid
                     // it.
                     override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                         holder.binding.grpLibraryBookCover?.imgBookImage?.isDisplayed = true
                         holder.binding.grpLibraryBookCover?.txtBookCoverFailed?.text = book.title
                         return false
                     }

                     // Returning true marks the failure as handled, so Glide does not apply the
                     // error drawable; the image view is hidden and the title text shows instead.
                     override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                         holder.binding.grpLibraryBookCover?.imgBookImage?.isDisplayed = false
                         holder.binding.grpLibraryBookCover?.txtBookCoverFailed?.text = book.title
                         return true
                     }
                 })
                 .error(R.drawable.book_no_image)
                 .into(holder.binding.grpLibraryBookCover!!.imgBookImage)

        holder.binding.viewModel = viewModel
        holder.binding.book = book

        // The observers belong to the holder, not the book, so each one must be removed from this
        // book before the holder is bound to another.
        book.showOpenButton.observe(parentFragment, holder.showOpenButtonObserver)
        book.progress.observe(parentFragment, holder.progressObserver)

        holder.binding.executePendingBindings()

        if (position == 0) {
            firstBook = holder.binding
        }
    }

    override fun getItemCount(): Int {
        return viewModel.bookList.value?.size ?: 0
    }

    override fun onViewRecycled(holder: BooksGroupViewHolder) {
        super.onViewRecycled(holder)
        // binding.book still holds the book bound last, so the observers are removed from the same
        // LiveData they were added to.
        holder.binding.book?.showOpenButton?.removeObserver(holder.showOpenButtonObserver)
        holder.binding.book?.progress?.removeObserver(holder.progressObserver)
    }

    override fun getItemViewType(position: Int): Int {
        // Every item uses the same layout, so all positions share one constant view type.
        return 1
    }

    inner class BooksGroupViewHolder(val binding: ItemLibraryBookshelfViewBinding) : RecyclerView.ViewHolder(binding.root) {
        val showOpenButtonObserver = object: Observer<Boolean> {
            override fun onChanged(showOpenButton: Boolean?) {
                // Both null and false dim the cover with a translucent filter; only true clears
                // it.
                if (showOpenButton != true) {
                    binding.grpLibraryBookCover?.imgBookImage?.setColorFilter(ContextCompat.getColor(context, R.color.semi_light_transparent))
                } else {
                    binding.grpLibraryBookCover?.imgBookImage?.colorFilter = null
                }
            }
        }

        val progressObserver = object: Observer<Int?> {
            override fun onChanged(percent: Int?) {
                if (percent == null) {
                    binding.grpLibraryBookCover?.animationLottieProgressView?.visibility = View.GONE
                } else {
                    // The value is read as a percentage, so 45 becomes 0.45 of the animation. At
                    // 100 it reaches exactly 1f and the view is hidden, as it is for null.
                    val progress = percent.toFloat() / 100f
                    binding.grpLibraryBookCover?.animationLottieProgressView?.progress = progress
                    if (progress == 1f) {
                        binding.grpLibraryBookCover?.animationLottieProgressView?.visibility = View.GONE
                    }
                }
            }
        }
    }
}
