/*
 * Feeds a dropdown list of ValueHint rows followed by one footer row. Each row shows a value and
 * its comma-joined hints, and releasing a touch on it reports the id and value to the
 * ActionItemClickListener. The footer shows a load-more text and posts RefDataLoadMoreEvent on the
 * event bus only when totalResult exceeds DelayAutoCompleteTextView.MAX_RESULTS. Filtering is
 * delegated to the Filter passed in, results arrive through addAll, and clear empties them.
 */
package com.cynovio.holmes.commons.ui.widget.util

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.LinearLayout
import android.widget.TextView

import com.cynovio.holmes.commons.broadcast.event.EventBusFactory
import com.cynovio.holmes.commons.ui.R
import com.cynovio.holmes.commons.ui.model.ValueHint
import com.cynovio.holmes.commons.ui.widget.util.action.ActionItemClickListener

class SearchAutoCompleteAdapter(
        private val context: Context,
        private val clickListener: ActionItemClickListener,
        private val filter: Filter) : BaseAdapter(), Filterable {

    private var resultList: MutableList<ValueHint> = ArrayList()

    private val VIEW_TYPE_DO_NOT_RENDER = -1
    private val VIEW_TYPE_LABEL = 1
    private var VIEW_TYPE_RESULT = 0

    lateinit var templateFieldId: String
    var totalResult: Long = 0

    /**
     * The extra position is the footer, so an empty list still yields one footer row.
     */
    override fun getCount() = resultList.size + 1

    /**
     * Returns null for the footer position, which lies past the end of resultList.
     */
    override fun getItem(index: Int) = try { resultList[index] } catch(e: IndexOutOfBoundsException) { null }

    override fun getItemId(position: Int) = position.toLong()

    /**
     * Example: with 3 results, getCount is 4, positions 0 to 2 are VIEW_TYPE_LABEL rows and
     * position 3 is the VIEW_TYPE_RESULT footer.
     */
    override fun getItemViewType(position: Int): Int {
        val lastPosition = getCount() - 1

        return when {
            position < lastPosition -> VIEW_TYPE_LABEL
            position == lastPosition -> VIEW_TYPE_RESULT
            else -> VIEW_TYPE_DO_NOT_RENDER
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        if (VIEW_TYPE_LABEL == getItemViewType(position)) {
            // A recycled view whose tag holds the other holder type is discarded and inflated
            // anew, because the two layouts differ.
            var viewHolder: ChoicesViewHolder?
            if (view?.tag is ResultViewHolder) {
                view = null
            }

            if (view == null) {
                val result = inflater.inflate(R.layout.simple_dropdown_item_2line, parent, false)
                viewHolder = ChoicesViewHolder()
                result.tag = viewHolder
                viewHolder.value = result.findViewById(R.id.text_value)
                viewHolder.hint = result.findViewById(R.id.text_hint)
                view = result
            } else {
                viewHolder = view.tag as ChoicesViewHolder
            }

            // Label positions are below the list size, so getItem is non-null here; the touch
            // listener is set on every bind, so a recycled row reports its current item.
            getItem(position)?.apply {
                viewHolder!!.value!!.text = this.value
                viewHolder!!.hint!!.text = getHint(this)
                view!!.setOnTouchListener(ViewOnTouchListener(this.id, this.value))
            }
        } else if (VIEW_TYPE_RESULT == getItemViewType(position)) {
            var viewHolder: ResultViewHolder?
            if (view?.tag is ChoicesViewHolder) {
                view = null
            }

            if (view == null) {
                val result = inflater.inflate(R.layout.result_item, parent, false)
                viewHolder = ResultViewHolder()
                result.tag = viewHolder
                viewHolder.loadMoreResult = result.findViewById(R.id.text_load_more_results)
                viewHolder.resultItem = result.findViewById(R.id.result_item)

                view = result
            } else {
                viewHolder = view.tag as ResultViewHolder
            }

            // The load-more text and click handler are only set when more than MAX_RESULTS exist;
            // otherwise a recycled footer loses them.
            if (totalResult > DelayAutoCompleteTextView.MAX_RESULTS) {
                viewHolder.loadMoreResult!!.visibility = TextView.VISIBLE
                // templateFieldId is lateinit, so it must be assigned before the footer is
                // clicked, or reading it throws.
                viewHolder.resultItem!!.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        EventBusFactory.instance.eventBus.post(RefDataLoadMoreEvent(templateFieldId))
                    }
                })
            } else {
                viewHolder.loadMoreResult!!.visibility = TextView.GONE
                viewHolder.resultItem!!.setOnClickListener(null)
            }
        }

        return view!!
    }

    override fun getFilter() = filter

    /**
     * Joins the hints with commas, so ["x", "y"] gives "x,y"; hints must be non-null, or the !!
     * throws.
     */
    private fun getHint(valueHint: ValueHint): String {
        val hint = StringBuilder()

        valueHint.hints!!.forEach{ value ->
            if (hint.toString().isNotEmpty()) {
                hint.append(",")
            }
            hint.append(value)
        }

        return hint.toString()
    }

    /**
     * Keeps a reference to the given list rather than a copy, so a later clear also empties the
     * caller's list; it does not call notifyDataSetChanged.
     */
    fun addAll(values: MutableList<ValueHint>) {
        resultList = values
    }

    /**
     * Resetting totalResult hides the load-more text the next time the footer is bound.
     */
    fun clear() {
        totalResult = 0
        resultList.clear()
        notifyDataSetChanged()
    }

    /**
     * Consumes every touch event by returning true, and reports the item only on ACTION_UP.
     */
    inner class ViewOnTouchListener(var valueId: String, var value: String) : View.OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            if (MotionEvent.ACTION_UP == event.getAction()) {
                clickListener.onItemValueClick(valueId, value)
            }
            return true
        }
    }

    /**
     * Holds a row's value and hint TextViews, stored in the row's view tag.
     */
    class ChoicesViewHolder {
        var value: TextView? = null
        var hint: TextView? = null
    }

    class ResultViewHolder {
        var loadMoreResult: TextView? = null
        var resultItem: LinearLayout? = null
    }
}
