package com.cynovio.holmes.commons.ui.widget

import android.content.Context
import android.support.annotation.StringRes
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView

import com.cynovio.holmes.commons.ui.R
import com.cynovio.holmes.commons.util.HolmesPreferences
import com.cynovio.holmes.commons.util.function.BiConsumer

/**
 * An Adapter class that displays an array of objects in a spinner with a sticky label. The sticky
 * label is displayed in the spinner view next to the value of the selected object.
 *
 * @param T a type of objects that will be displayed.
 */
class LabelledSpinnerAdapter<T>(context: Context, objects: MutableList<out T>, @StringRes labelRes: Int)
    : ArrayAdapter<T>(context, android.support.design.R.layout.support_simple_spinner_dropdown_item, objects) {

    private val spinnerLabel: String = context.getString(labelRes)

    /**
     * Built from the same list the adapter displays, so a selected position indexes the same item
     * the spinner shows.
     */
    val onItemSelectedListener: OnItemSelectedListener<T> = OnItemSelectedListener(objects)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled view already carries the label, so the label text is set only when a new view
        // is inflated; the value text is rewritten for every position.
        val view = convertView ?: View
                .inflate(super.getContext(), R.layout.layout_labelled_spinner, null)
                .also { it.findViewById<TextView>(R.id.txt_labelled_spinner_label).text = spinnerLabel }

        val itemDisplayValue = getItemDisplayValue(position)
        view.findViewById<TextView>(R.id.txt_labelled_spinner_value).text = itemDisplayValue

        return view
    }

    fun getItemDisplayValue(position: Int): String {
        // A null item is shown as HolmesPreferences.EMPTY_STRING rather than the text "null".
        return getItem(position)?.toString() ?: HolmesPreferences.EMPTY_STRING
    }

    /**
     * An object that does something after one of options in the spinner is selected.
     *
     * @param T a type of object that is displayed in the spinner.
     */
    interface OnItemSelectedCallback<T> : BiConsumer<T, Int> {
        /**
         * Does something after a given item is selected in the spinner.
         *
         * @param item the selected item.
         * @param position the position of that item in the adapter @see [ListAdapter].
         */
        override fun accept(item: T, position: Int)
    }

    class OnItemSelectedListener<T>(items: MutableList<out T>) : AdapterView.OnItemSelectedListener {

        /**
         * The unchecked cast lets the listener hand items back as T; it holds the caller's list,
         * so later changes to that list are seen here.
         */
        private val items: MutableList<T> = items as MutableList<T>
        private var onItemSelectedCallback: ((T, Int) -> Unit)? = null
        private var onNothingSelectedCallback: Runnable? = null

        /**
         * Does nothing until a callback is set; items[position] throws if the list has shrunk
         * below the reported position.
         */
        override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
            onItemSelectedCallback?.invoke(items[position], position)
        }

        override fun onNothingSelected(parent: AdapterView<*>) {
            onNothingSelectedCallback?.run()
        }

        /**
         * Returns this so both callbacks can be set in one chained expression; passing null clears
         * the callback.
         */
        fun setOnItemSelectedCallback(onItemSelectedCallback: ((T, Int) -> Unit)?): OnItemSelectedListener<T> {
            this.onItemSelectedCallback = onItemSelectedCallback
            return this
        }

        fun setOnNothingSelectedCallback(onNothingSelectedCallback: Runnable): OnItemSelectedListener<T> {
            this.onNothingSelectedCallback = onNothingSelectedCallback
            return this
        }
    }
}
