package com.cynovio.ortus.library.backgroundservice

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.SystemClock

import com.cynovio.holmes.commons.extensions.android.alarmManager
import com.cynovio.holmes.commons.usecase.UseCaseHandler
import com.cynovio.ortus.OrtusApplication
import com.cynovio.ortus.data.remoteconfig.RemoteConfigDataSource
import com.cynovio.ortus.injection.Injection
import com.cynovio.ortus.library.domain.usecase.SyncBooksUseCase
import com.cynovio.ortus.library.event.SyncFinishedEvent

/**
 * Receiver that runs the book synchronization
 * when the scheduled sync alarm fires.
 */
class SyncBooksService : BroadcastReceiver() {

    companion object {
        private var TAG = SyncBooksService::class.java.simpleName

        val REQ_CODE_START_SYNC = 1000

        /**
         * Built on each use, once the application has its context, with a fixed request code, so
         * scheduling and cancelling match the same PendingIntent.
         */
        private val syncIntent: PendingIntent get() = PendingIntent.getBroadcast(OrtusApplication.context, REQ_CODE_START_SYNC, Intent(OrtusApplication.context, SyncBooksService::class.java), 0)

        private val remoteConfig by Injection<RemoteConfigDataSource>()

        /**
         * Schedules the next synchronization using
         * [AlarmManager] with [AlarmManager.ELAPSED_REALTIME],
         * after the library refresh interval (in seconds)
         * from the remote config.
         */
        fun scheduleNextSync() {
            // The interval is in seconds and is scaled to milliseconds; an interval of 3600 puts
            // the alarm 3,600,000 ms past now. Elapsed realtime does not move when the wall clock
            // changes and does not wake the device.
            val time = SystemClock.elapsedRealtime() + (remoteConfig.libraryRefreshInterval * 1000)
            // set() replaces any pending alarm for the same PendingIntent, so calling this twice
            // still leaves a single scheduled sync.
            OrtusApplication.context.alarmManager.set(AlarmManager.ELAPSED_REALTIME, time, syncIntent)
        }

        /**
         * Cancel the currently scheduled [SyncBooksService] sync.
         */
        fun cancelScheduledSync() {
            // Cancels only the alarm matching syncIntent; an already running sync is not stopped.
            OrtusApplication.context.alarmManager.cancel(syncIntent)
        }

        /**
         * Listen to the [SyncFinishedEvent], raised when the
         * library synchronization is finished.
         *
         * @param listener The listener first parameter being
         * the [SyncFinishedEvent] raised at the end of the sync.
         */
        fun listenToSyncFinish(listener: (SyncFinishedEvent) -> Unit) {
            SyncFinishBroadcaster.listenToSyncFinish(listener)
        }

        /**
         * Stop listening to the [SyncFinishedEvent]
         * from [listenToSyncFinish]
         *
         * @param listener The listener to stop listening for the event.
         */
        fun stopListeningToSyncFinish(listener: (SyncFinishedEvent) -> Unit) {
            SyncFinishBroadcaster.stopListeningToSyncFinish(listener)
        }

        /**
         * Broadcast a [SyncFinishedEvent] to all listening
         * receivers.
         */
        fun broadcastSyncFinished(syncFinishedEvent: SyncFinishedEvent) {
            SyncFinishBroadcaster.broadcastSyncFinished(syncFinishedEvent)
        }
    }

    private val useCaseHandler: UseCaseHandler by Injection()

    override fun onReceive(context: Context?, intent: Intent?) {
        // Each alarm runs one sync; a further sync runs only if something calls scheduleNextSync
        // again.
        useCaseHandler.execute(SyncBooksUseCase())
    }
}
