/*
 * Debounces autocomplete filtering. Each call to performFiltering cancels any pending filter
 * message and schedules a new one 500 ms later. MessageHandler then runs the superclass filtering
 * with the latest text. A supplied ProgressBar is shown when a filter is scheduled and hidden in
 * onFilterComplete, and enoughToFilter lets even empty text be filtered.
 */
package com.cynovio.holmes.commons.ui.widget.util

import android.content.Context
import android.os.Message
import android.support.design.widget.TextInputLayout
import android.support.v7.widget.AppCompatAutoCompleteTextView
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.ProgressBar

class DelayAutoCompleteTextView(context: Context, attrs: AttributeSet) : AppCompatAutoCompleteTextView(context, attrs) {

    private var loadingIndicator: ProgressBar? = null
    var minimumCharacterThreshold = 0

    /**
     * Calls the superclass performFiltering directly, so the delayed message skips the override
     * below and does not schedule itself again.
     */
    private val messageHandler = MessageHandler { msg: Message ->
        super@DelayAutoCompleteTextView.performFiltering(msg.obj as CharSequence, msg.arg1)
    }

    fun setLoadingIndicator(progressBar: ProgressBar) {
        loadingIndicator = progressBar
    }

    override fun performFiltering(text: CharSequence, keyCode: Int) {
        // minimumCharacterThreshold only decides whether the indicator appears, not whether
        // filtering runs; at the default 0, any text shows it.
        if (loadingIndicator != null && text.length >= minimumCharacterThreshold) {
            loadingIndicator!!.visibility = View.VISIBLE
        }

        // Dropping the pending message means only the last text within 500 ms is filtered; typing
        // "abc" quickly yields a single filter for "abc".
        messageHandler.removeMessages(MESSAGE_TEXT_CHANGED)
        messageHandler.sendMessageDelayed(messageHandler.obtainMessage(MESSAGE_TEXT_CHANGED, text),
                DEFAULT_AUTOCOMPLETE_DELAY.toLong())
    }

    override fun onFilterComplete(count: Int) {
        if (loadingIndicator != null) {
            loadingIndicator!!.visibility = View.GONE
        }
        super.onFilterComplete(count)
    }

    override fun onCreateInputConnection(outAttrs: EditorInfo?): InputConnection {
        val connection = super.onCreateInputConnection(outAttrs)
        // Copies the TextInputLayout hint into the IME hint, since the floating label holds the
        // hint rather than this view; it only fills a hint that is still null.
        if (connection != null && outAttrs != null && outAttrs!!.hintText == null && parent is TextInputLayout) {
            outAttrs!!.hintText = (parent as TextInputLayout).hint
        }
        return connection
    }

    /**
     * Always return true, to force autocompletion even with 0 characters
     * @return true
     */
    override fun enoughToFilter(): Boolean {
        return true
    }

    companion object {
        @Deprecated("")
        val MINIMUM_CHARACTER_THRESHOLD = 2
        /**
         * Result count above which SearchAutoCompleteAdapter shows its load-more footer.
         */
        val MAX_RESULTS = 5
        private val MESSAGE_TEXT_CHANGED = 100
        private val DEFAULT_AUTOCOMPLETE_DELAY = 500
    }
}
