package com.cynovio.holmes.commons.ui.notification

import android.support.annotation.StringRes

/**
 * A notification delivered to the user during the application execution.
 */
interface InAppNotification
{
    /**
     * Sets the notification message.
     * @param messageRes The message resource to display.
     * @return This notification for chaining purposes.
     */
    fun setMessage(@StringRes messageRes: Int): InAppNotification

    /**
     * Sets the notification message.
     * @param message The message to display.
     * @return This notification for chaining purposes.
     */
    fun setMessage(message: String): InAppNotification

    /**
     * Shows the notification.
     */
    fun show()
}
