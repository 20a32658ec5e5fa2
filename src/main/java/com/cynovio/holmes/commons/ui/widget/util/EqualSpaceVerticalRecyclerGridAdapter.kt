package com.cynovio.holmes.commons.ui.widget.util

import android.content.Context
import android.support.annotation.DimenRes
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.DisplayMetrics
import android.view.WindowManager

import com.cynovio.holmes.commons.ui.widget.EqualSpacingItemDecoration

/**
 * Exactly one item width is needed; precedence is pixels, then dp, then a dimension resource, and
 * -1 means not supplied.
 */
abstract class EqualSpaceVerticalRecyclerGridAdapter<T: RecyclerView.ViewHolder>(
        itemWidthInPx: Int = -1,
        itemWidthInDp: Int = -1,
        @DimenRes itemWidthId: Int = -1,
        val context: Context) : RecyclerView.Adapter<T>() {

    private val dm = DisplayMetrics()
    private var decoratorIndex = -1
    private var itemWidthInPx: Int

    init {
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(dm);

        this.itemWidthInPx = when {
            itemWidthInPx != -1 -> itemWidthInPx /* Favor width in pixel if supplied */
            itemWidthInDp != -1 -> (itemWidthInDp * dm.density).toInt()
            itemWidthId != -1 -> context.resources.getDimension(itemWidthId).toInt()
            else -> throw IllegalArgumentException("One of the itemWidth parameters must be supplied")
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        val equalSpacing = 8 * dm.density
        // Columns fit items plus 8dp spacing into the RecyclerView width, or into the display
        // width while the RecyclerView is not laid out yet and has no width.
        val width = if (recyclerView.width > 0) recyclerView.width else dm.widthPixels
        val columnCount = (width / (itemWidthInPx + equalSpacing)).toInt()
        // Leftover space is spread over columnCount + 1 gaps. Example: 1080px wide, 300px items,
        // 3 columns leave 180px, so gaps of 45px.
        val remainingSpace = width - (itemWidthInPx * columnCount)
        val horizontalSpace = remainingSpace / (columnCount + 1)

        recyclerView.layoutManager = GridLayoutManager(context, columnCount)
        // Stores the index the decoration will take so detach can remove this one decoration.
        decoratorIndex = recyclerView.itemDecorationCount
        recyclerView.addItemDecoration(EqualSpacingItemDecoration(horizontalSpace, columnCount))

        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        decoratorIndex.takeUnless { it == -1 }?.apply { recyclerView.removeItemDecorationAt(this) }

        super.onDetachedFromRecyclerView(recyclerView)
    }
}
