/*
 * Bound Android service that downloads ebooks through a shared Fetch instance, tracks pending
 * downloads by book id, and reports progress, completion and failure to listeners registered
 * through its binder. Binding starts a logged-in-user check, and when it succeeds one
 * FetchListener is attached and a per-user save directory is created. startDownload looks up the
 * mime type on a new thread, builds a Request whose file is named after the book id, and enqueues
 * it. The FetchListener callbacks update the tracked EBookDownload and end it on error or
 * completion. On completion the file is checked against the book's hash before the book is saved
 * and a notification is shown, while close clears all state and cancels every Fetch download.
 */
package com.cynovio.ortus.library.domain.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.SparseArray

import com.cynovio.holmes.commons.extensions.android.getExtensionFromMimeTypeCompat
import com.cynovio.holmes.commons.extensions.android.validate
import com.cynovio.holmes.commons.logs.Logger
import com.cynovio.holmes.commons.usecase.UseCaseHandler
import com.cynovio.holmes.commons.usecase.UseCaseResponse
import com.cynovio.ortus.OrtusApplication
import com.cynovio.ortus.api.OrtusApiClient
import com.cynovio.ortus.authentication.domain.usecase.CheckForLoggedInUserUseCase
import com.cynovio.ortus.data.downloads.FetchManager
import com.cynovio.ortus.injection.Injection
import com.cynovio.ortus.library.datasource.BookRepository
import com.cynovio.ortus.library.domain.model.Book
import com.cynovio.ortus.library.domain.model.EBookDownload
import com.cynovio.ortus.notification.NotificationManager
import com.cynovio.ortus.session.domain.SessionManager
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.instance
import com.tonyodev.fetch2.AbstractFetchListener
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2.Fetch
import com.tonyodev.fetch2.Func
import com.tonyodev.fetch2.Priority
import com.tonyodev.fetch2.Request

import android.webkit.MimeTypeMap

import org.geometerplus.android.fbreader.FBReader

import java.io.File
import java.security.MessageDigest
import java.util.ArrayList
import java.util.Date

class EBookDownloadService : Service() {
    /**
     * Stays null until the logged-in user check succeeds, and every call through it is null-safe,
     * so Fetch operations made before then do nothing.
     */
    private var fetch: Fetch? = null
    private var fetchListener: FetchListener? = null
    /**
     * Per-user directory for downloaded files; null until createDownloadDir finds a session user
     * key, and reset to null by close.
     */
    private var saveDir: File? = null

    private val useCaseHandler: UseCaseHandler by Injection()

    private val fetchManager: FetchManager by Injection()

    private val sessionManager: SessionManager by Injection()

    private val bookRepository: BookRepository by Injection()

    private val apiClient: OrtusApiClient by Injection()

    private val notificationManager: NotificationManager by Injection()

    /**
     * A local reference for all the pending/active downloads, keyed by book id. The model used for
     * each pending/active download is the ebook download model itself.
     */
    private val downloads: SparseArray<EBookDownload> = SparseArray()

    /**
     * Listeners notified of download progress.
     */
    private var onProgressListeners: MutableList<EBookDownloadListener> = ArrayList()

    /**
     * Listeners notified when a download completes with a valid file.
     */
    private var onCompleteListeners: MutableList<EBookDownloadListener> = ArrayList()

    /**
     * Listeners notified when a download fails.
     */
    private var onFailureListeners: MutableList<EBookDownloadListener> = ArrayList()

    /**
     * The binder is returned straight away, and the Fetch setup happens only in the callback
     * passed to the use case handler.
     */
    override fun onBind(intent: Intent?): IBinder {
        useCaseHandler.execute(CheckForLoggedInUserUseCase(),
                ::onGetLoggedInUserSuccess)
        return DownloadServiceBinder()
    }

    private fun onGetLoggedInUserSuccess(response: UseCaseResponse<String?>?) {
        // A missing response or a null user value leaves fetch and saveDir unset.
        if (response?.responseValue == null) {
            Logger.e(TAG, "Failed to retriev currently loggedin user.")
            return
        }

        fetch = fetchManager.fetchInstance
        // Removing the earlier listener before adding keeps one registration on the shared Fetch
        // instance, so repeated binds do not multiply callbacks.
        fetchListener?.let { fetch?.removeListener(it) }
        fetchListener = FetchListener()
        fetch?.addListener(fetchListener!!)

        createDownloadDir()
    }

    /**
     * Reuses the cached directory and recreates it if it was deleted; otherwise it derives one
     * from the session user key and leaves saveDir null when there is no key.
     */
    private fun createDownloadDir() {
        saveDir?.let {
            if (!it.exists()) {
                it.mkdirs()
            }
        } ?: run {
            val userKey = sessionManager.sessionConfig?.userKey
            userKey?.let {
                // The folder name is the key's hashCode as text, so a key whose hashCode is -12345
                // gives filesDir/-12345.
                saveDir = File(OrtusApplication.context.filesDir, it.hashCode().toString()).also {
                    it.mkdirs()
                }
            }
        }
    }

    private fun startDownload(download: EBookDownload, failureHandler: FailureHandler?) {
        Logger.d(TAG, "Download started for ${download.title}")

        // An entry for the same book id means a request is already tracked, and the return leaves
        // startDownload without enqueuing again.
        downloads[download.bookId]?.run {
            //Request already exists. ignore.
            return
        }

        createDownloadDir()

        saveDir?.let {
            if (it.exists()) {
                // The mime-type lookup and the enqueue run on a new thread, not on the binder
                // caller's thread.
                Thread(Runnable {
                    val mimeType = apiClient.getMimeTypeFrom(download.link!!)
                    // The extension names the file, so for book 42 a mime type of application/pdf
                    // gives saveDir/42.pdf.
                    val fileExtension = MimeTypeMap.getSingleton().getExtensionFromMimeTypeCompat(mimeType)
                    // A close meanwhile cleared the directory, and this download is dropped.
                    val request = Request(download.bookId, download.link,
                            (saveDir ?: return@Runnable).resolve("${download.bookId}.$fileExtension").toString())

                    request.priority = Priority.HIGH
                    // The download is stored before enqueueing so the listener callbacks can find
                    // it by id.
                    downloads.put(download.bookId, download)
                    fetch?.enqueue(request, func2 = object : Func<Error> {
                        override fun call(t: Error) {
                            // The failure handler receives only the Fetch error name, and only
                            // when the enqueue itself fails.
                            failureHandler?.invoke(t.name)
                        }
                    })
                }).start()

                // Returning here skips the error log below, which runs only when no directory
                // exists.
                return
            }
        }

        Logger.e(TAG, "Directory for saving books not available. Download cancelled.")
    }

    /**
     * Drops the download from both Fetch and the local map, so later Fetch callbacks for this id
     * find no tracked entry.
     */
    private fun endDownload(id: Int) {
        Logger.d(TAG, "Ending download $id")
        fetch?.remove(id)
        downloads.remove(id)
    }

    private fun extractFilePathFrom(download: Download): String? {
        return download.file
    }

    inner class DownloadServiceBinder : DownloadService.Stub() {
        override fun addProgressListener(listener: EBookDownloadListener) {
            onProgressListeners.add(listener)
        }

        override fun removeProgressListener(listener: EBookDownloadListener) {
            onProgressListeners.remove(listener)
        }

        override fun addOnCompleteListener(listener: EBookDownloadListener) {
            onCompleteListeners.add(listener)
        }

        override fun removeOnCompleteListener(listener: EBookDownloadListener) {
            onCompleteListeners.remove(listener)
        }

        override fun addOnFailureListener(listener: EBookDownloadListener) {
            onFailureListeners.add(listener)
        }

        override fun removeOnFailureListener(listener: EBookDownloadListener) {
            onFailureListeners.remove(listener)
        }

        override fun startDownload(ebookDownload: EBookDownload, failureHandler: FailureHandler?) {
            this@EBookDownloadService.startDownload(ebookDownload, failureHandler)
        }

        override fun endAllPendingDownload() {
            Logger.d(TAG, "Ending all (${downloads.size()}) pending downloads")
            if (downloads.size() == 0) {
                return
            }
            // Copy the keys first, since ending a download removes it from the array.
            val keys = (0 until downloads.size()).map { downloads.keyAt(it) }
            keys.forEach { endDownload(it) }
        }

        /**
         * Clears listeners, tracked downloads and the cached directory, detaches from Fetch, then
         * cancels and removes all of its downloads. createDownloadDir rebuilds the directory from
         * the session on the next download.
         */
        override fun close() {
            Logger.d(TAG, "Closing eBook download service.")
            saveDir = null
            downloads.clear()
            onProgressListeners.clear()
            onCompleteListeners.clear()
            onFailureListeners.clear()
            fetchListener?.run {
                fetch?.removeListener(this)
            }
            fetch?.run {
                cancelAll()
                removeAll()
            }
        }
    }

    /**
     * Reports only downloads present in the downloads map, and Fetch events for untracked ids are
     * ignored.
     */
    inner class FetchListener : AbstractFetchListener() {
        override fun onProgress(download: Download, etaInMilliSeconds: Long, downloadedBytesPerSecond: Long) {
            downloads[download.id]?.let {
                it.etaInMillis = etaInMilliSeconds
                it.dlSpeedInBytesPerSec = downloadedBytesPerSecond
                // The progress value is taken as Fetch reports it, and completion later sets it to
                // 100.
                it.progress = download.progress
                onProgressListeners.forEach { listener ->
                    listener.invoke(it)
                }
            }
        }

        override fun onError(download: Download) {
            // The entry is read before endDownload removes it, and if the id was untracked no
            // failure listener is called.
            var dl = downloads[download.id]
            endDownload(download.id)
            Logger.e(TAG, "Download failed for ${download.id} with ${download.error.name}")
            onFailureListeners.forEach { listener ->
                dl?.run { listener.invoke(this) }
            }
        }

        override fun onCompleted(download: Download) {
            Logger.d(TAG, "Completed download for ${download.id}")
            var dl = downloads[download.id]
            // Final values are set on the tracked model before it is removed, so completion
            // listeners receive the finished state.
            dl?.run {
                this.progress = 100
                this.localUrl = extractFilePathFrom(download)
                this.etaInMillis = 0
                this.dlSpeedInBytesPerSec = 0
            }
            dl?.let {
                endDownload(download.id)
                // The book id is an Int on the download model and is converted to Long for the
                // repository.
                val book: Book? = bookRepository.getBookById(it.bookId.toLong())

                if (book != null) {
                    val localUrl = it.localUrl
                    // The file counts as valid only if the path is non-blank, names an existing
                    // regular file and passes validate against the book's hash, with an empty
                    // string used when the book has no hash.
                    val hasValidLocalFile: Boolean =
                        !localUrl.isNullOrBlank() &&
                                File(localUrl).let { f ->
                                    f.exists() && f.isFile &&
                                            f.validate(book.hash ?: "", try {
                                                // The digest comes from the default bindings,
                                                // falling back to the session bindings when the
                                                // default bindings have none.
                                                Injection.defaultBindings.instance<MessageDigest>()
                                            } catch (e: Kodein.NotFoundException) {
                                                Injection.sessionBindings.instance<MessageDigest>()
                                            })
                                }

                    if (hasValidLocalFile) {
                        val now = Date()
                        book.hasValidLocalFile = true
                        book.localUrl = it.localUrl
                        book.downloadDate = now.time

                        // The book is saved before the notification and listeners, so they see it
                        // already marked as locally available.
                        bookRepository.saveBook(book)
                        it.downloadDate = now

                        // Pop up notification when complete
                        notificationManager.showDownloadNotification(
                                book.id.toInt(),
                                book.title,
                                "Download complete.",
                                book.thumbnailUrl,
                                FBReader.getOpenUrlIntent(OrtusApplication.context, it.localUrl)
                        )

                        //Invoke all completion listeners
                        onCompleteListeners.forEach { listener ->
                            listener.invoke(it)
                        }
                    } else {
                        // A file that fails validation is reported as a failure, and if no book
                        // exists for the id, no listener is called at all.
                        onFailureListeners.forEach { listener ->
                            listener.invoke(it)
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Log tag taken from the class's simple name.
         */
        private var TAG = EBookDownloadService::class.java.simpleName
    }
}
