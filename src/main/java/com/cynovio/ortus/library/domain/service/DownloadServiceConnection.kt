/*
 * Binds to EBookDownloadService and passes download commands and listener registrations to the
 * DownloadService interface built from the returned binder. bindToService runs the caller's action
 * at once if already connected. Otherwise it stores the action and starts a bind, and
 * onServiceConnected runs the action later. Every forwarding method uses a safe call, so it does
 * nothing until the service reference is set. unbind drops the pending action and clears the
 * connection state.
 */
package com.cynovio.ortus.library.domain.service

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.cynovio.ortus.library.domain.model.EBookDownload

class DownloadServiceConnection : ServiceConnection {

    /**
     * Holds at most one pending action; a second bindToService call before connection replaces the
     * first action.
     */
    private var action: Runnable? = null
    private var isDownloadServiceBound = false
    private var downloadService: DownloadService? = null

    override fun onServiceConnected(className: ComponentName, service: IBinder) {
        this@DownloadServiceConnection.downloadService = DownloadService.Stub.asInterface(service)
        if (this@DownloadServiceConnection.action != null) {
            this@DownloadServiceConnection.action!!.run()
            // Cleared after running so the action runs once, not again on a later reconnect.
            this.action = null
        }
    }

    override fun onServiceDisconnected(arg0: ComponentName) {
        // Only the bound flag resets; downloadService keeps its reference, so bindToService still
        // treats the service as present.
        isDownloadServiceBound = false
    }

    fun bindToService(context: Context, action: Runnable? = null) {
        // When already connected, the action runs synchronously on the caller's thread and no new
        // bind starts.
        if (downloadService != null) {
            action?.run()

        } else {
            this.action = action
            // bindService returns false if the bind cannot start; the flag is then false and the
            // stored action is never run.
            isDownloadServiceBound = context.bindService(Intent(context, EBookDownloadService::class.java), this, Context.BIND_AUTO_CREATE)
        }
    }

    /**
     * Clears any pending action so it cannot run after unbinding. unbindService is called while a
     * service reference is held or a bind is still connecting.
     */
    fun unbind(context: Context) {
        action = null
        if (downloadService != null || isDownloadServiceBound) {
            context.unbindService(this)
            isDownloadServiceBound = false
            downloadService = null
        }
    }

    /**
     * This and the other listener methods quietly drop the call when no service is connected yet.
     */
    fun removeProgressListener(listener: EBookDownloadListener) {
        downloadService?.removeProgressListener(listener)
    }

    fun addProgressListener(listener: EBookDownloadListener) {
        downloadService?.addProgressListener(listener)
    }

    fun addOnCompleteListener(listener: EBookDownloadListener) {
        downloadService?.addOnCompleteListener(listener)
    }

    fun removeOnCompleteListener(listener: EBookDownloadListener) {
        downloadService?.removeOnCompleteListener(listener)
    }

    fun addOnFailureListener(listener: EBookDownloadListener) {
        downloadService?.addOnFailureListener(listener)
    }

    fun removeOnFailureListener(listener: EBookDownloadListener) {
        downloadService?.removeOnFailureListener(listener)
    }

    fun endAllPendingDownload() {
        downloadService?.endAllPendingDownload()
    }

    /**
     * Dropped if the service is not connected, so start downloads from the action passed to
     * bindToService.
     */
    fun startDownload(eBookDownload: EBookDownload, failureHandler: FailureHandler? = null) {
        downloadService?.startDownload(eBookDownload, failureHandler)
    }

    fun close() {
        downloadService?.close()
    }
}
