/*
 * Controls a timed session: start, end, restart, and query or set expiry.
 */
package com.cynovio.holmes.commons.ui.activity

interface SessionHandler {
    fun setSessionExpired(isSessionExpired: Boolean)

    fun isSessionExpired(): Boolean

    fun startSession()

    fun endSession()

    fun restart()
}
