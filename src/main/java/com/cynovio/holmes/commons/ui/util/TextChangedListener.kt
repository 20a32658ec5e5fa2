/*
 * Wraps a lambda as a TextWatcher that is called with the whole new text on each change; the
 * before and after hooks do nothing.
 */
package com.cynovio.holmes.commons.ui.util

import android.text.Editable
import android.text.TextWatcher

class TextChangedListener(private val onChange: (CharSequence?) -> Unit) :
        TextWatcher
{
    // The changed range arguments are dropped.
    override fun onTextChanged(s: CharSequence?,
                               start: Int,
                               before: Int,
                               count: Int) =
            onChange(s)

    override fun afterTextChanged(s: Editable?) { }

    override fun beforeTextChanged(s: CharSequence?,
                                   start: Int,
                                   count: Int,
                                   after: Int) { }
}
