/*
 * Forwards each message delivered to this Handler to the supplied lambda.
 */
package com.cynovio.holmes.commons.ui.widget.util

import android.os.Handler
import android.os.Message

internal class MessageHandler(private val onHandleMessage: (Message) -> Unit) : Handler() {
    override fun handleMessage(msg: Message) {
        onHandleMessage(msg)
    }
}
