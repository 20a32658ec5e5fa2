/*
 * Relays the sync-finished event through an Android broadcast back to listeners within the app. A
 * sender attaches the serialized event to an intent limited to this package. A single shared
 * receiver is registered on the application context when the first listener is added and
 * unregistered when the last is removed. It pulls the event back out and calls every listener in
 * the shared set.
 */
package com.cynovio.ortus.library.backgroundservice

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

import com.cynovio.holmes.commons.extensions.any.ifNotNull
import com.cynovio.ortus.OrtusApplication
import com.cynovio.ortus.library.event.SyncFinishedEvent

/**
 * The same action is used both when sending and in the receiver's filter, so the two must match.
 */
private const val SYNC_FINISHED_ACTION = "com.cynovio.ortus.SYNC_FINISHED_ACTION"

/**
 * Cross-context broadcast for [SyncFinishedEvent].
 */
object SyncFinishBroadcaster {

    private const val EXTRA_SYNC_FINISHED_EVENT = "com.cynovio.ortus.EXTRA_SYNC_FINISHED_EVENT"
    private val syncFinishedListeners: MutableSet<(SyncFinishedEvent) -> Unit> = mutableSetOf()

    /**
     * Intents without a SyncFinishedEvent extra are silently ignored.
     */
    private val syncFinishedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent.ifNotNull {
                val syncFinishedEvent = it.getSerializableExtra(EXTRA_SYNC_FINISHED_EVENT)
                if (syncFinishedEvent is SyncFinishedEvent) {
                    handleSyncFinishedEvent(syncFinishedEvent)
                }
            }
        }
    }

    /**
     * setPackage keeps delivery to this app's own receivers.
     */
    fun broadcastSyncFinished(syncFinishedEvent: SyncFinishedEvent) =
            OrtusApplication.context.sendBroadcast(
                    Intent(SYNC_FINISHED_ACTION)
                            .setPackage(OrtusApplication.context.packageName)
                            .putExtra(EXTRA_SYNC_FINISHED_EVENT, syncFinishedEvent)
            )

    private fun handleSyncFinishedEvent(syncFinishedEvent: SyncFinishedEvent) {
        syncFinishedListeners.forEach { it(syncFinishedEvent) }
    }

    fun listenToSyncFinish(listener: (SyncFinishedEvent) -> Unit) {
        // Registration happens only when going from zero listeners to one, so the receiver is
        // never registered twice.
        if (syncFinishedListeners.isEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                OrtusApplication.context.registerReceiver(syncFinishedReceiver, IntentFilter(SYNC_FINISHED_ACTION), Context.RECEIVER_NOT_EXPORTED)
            } else {
                OrtusApplication.context.registerReceiver(syncFinishedReceiver, IntentFilter(SYNC_FINISHED_ACTION))
            }
        }

        // Being a set, adding the same lambda instance twice keeps a single entry, and it is
        // called once.
        syncFinishedListeners += listener
    }

    fun stopListeningToSyncFinish(listener: (SyncFinishedEvent) -> Unit) {
        // With no listeners the receiver is not registered, so unregistering here would fail.
        if (syncFinishedListeners.isEmpty()) {
            return
        }

        syncFinishedListeners -= listener

        // Unregisters only after the last listener leaves; removing an unknown listener from a
        // non-empty set changes nothing.
        if (syncFinishedListeners.isEmpty()) {
            OrtusApplication.context.unregisterReceiver(syncFinishedReceiver)
        }
    }
}
