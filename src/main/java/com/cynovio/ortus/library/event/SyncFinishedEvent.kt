/*
 * Serializable result of a sync run; it counts as successful only when no error is given.
 */
package com.cynovio.ortus.library.event

import java.io.Serializable

class SyncFinishedEvent(var error: Exception? = null) : Serializable {
    companion object {
        const val ACTION = "com.cynovio.ortus.SYNC_FINISHED_ACTION"
        private const val serialVersionUID = 3866208693L
    }

    /**
     * This is computed once at construction, so reassigning error later does not change it.
     */
    val isSuccessful = error == null
}
