/*
 * Stand-in for Fetch 2 (com.tonyodev.fetch2, not served), the download manager: it downloads each
 * Request over HTTP into its file, at most the concurrent limit at a time, higher priority first,
 * and reports progress (at most once per reporting interval), completion and errors to its
 * listeners on the main thread. Requests keep the id they were given; cancel and remove stop a
 * download, and remove also deletes its file.
 */
package com.tonyodev.fetch2

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import okhttp3.OkHttpClient
import java.io.File
import java.io.InterruptedIOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

class Fetch private constructor(
    private val namespace: String,
    concurrentLimit: Int,
    private val progressReportingIntervalMillis: Long,
    private val loggingEnabled: Boolean
) {

    class Builder(context: Context, private val namespace: String) {
        private var concurrentLimit = 1
        private var progressReportingIntervalMillis = 2000L
        private var loggingEnabled = false

        fun setDownloadConcurrentLimit(limit: Int) = apply { concurrentLimit = maxOf(1, limit) }
        fun setProgressReportingInterval(millis: Long) = apply { progressReportingIntervalMillis = millis }
        fun enableLogging(enabled: Boolean) = apply { loggingEnabled = enabled }
        fun build() = Fetch(namespace, concurrentLimit, progressReportingIntervalMillis, loggingEnabled)
    }

    private inner class Task(val download: Download) : Runnable, Comparable<Task> {
        val order = sequence.incrementAndGet()
        @Volatile var stopped = false

        override fun compareTo(other: Task) =
            compareValuesBy(this, other, { -it.download.request.priority.value }, { it.order })

        override fun run() {
            if (!stopped) download()
        }

        private fun download() {
            val request = download.request
            try {
                client.newCall(okhttp3.Request.Builder().url(request.url!!).build()).execute().use { response ->
                    val body = response.body()
                    if (!response.isSuccessful || body == null) {
                        fail(if (response.code() == 404) Error.HTTP_NOT_FOUND else Error.REQUEST_NOT_SUCCESSFUL)
                        return
                    }
                    download.total = body.contentLength()
                    val file = File(request.file)
                    file.parentFile?.mkdirs()
                    val started = System.currentTimeMillis()
                    var lastReport = 0L
                    // Each start writes the file from its first byte, where the library resumes a
                    // partial file with a range request.
                    body.byteStream().use { input ->
                        file.outputStream().use { output ->
                            val buffer = ByteArray(8192)
                            while (true) {
                                if (stopped) return
                                val read = input.read(buffer)
                                if (read < 0) break
                                output.write(buffer, 0, read)
                                download.downloaded += read
                                val now = System.currentTimeMillis()
                                if (now - lastReport >= progressReportingIntervalMillis) {
                                    lastReport = now
                                    val speed = download.downloaded * 1000 / maxOf(1L, now - started)
                                    val eta = if (download.total > 0 && speed > 0) (download.total - download.downloaded) * 1000 / speed else -1
                                    notify { it.onProgress(download, eta, speed) }
                                }
                            }
                        }
                    }
                }
                if (stopped) return
                download.total = download.downloaded
                tasks.remove(request.id)
                log("Completed ${request.id}")
                notify { it.onCompleted(download) }
            } catch (e: InterruptedIOException) {
                fail(Error.CONNECTION_TIMED_OUT)
            } catch (e: Exception) {
                log("Failed ${request.id}: $e")
                fail(Error.UNKNOWN)
            }
        }

        private fun fail(error: Error) {
            if (stopped) return
            tasks.remove(download.id)
            download.error = error
            notify { it.onError(download) }
        }
    }

    private val client = OkHttpClient()
    private val mainHandler = Handler(Looper.getMainLooper())
    private val listeners = CopyOnWriteArraySet<FetchListener>()
    private val sequence = AtomicLong()
    /**
     * Downloads live only in this map, for the life of this object. The library keeps them in a
     * database, so they survive restarts and can be queried later.
     */
    private val tasks = ConcurrentHashMap<Int, Task>()
    private val executor = ThreadPoolExecutor(concurrentLimit, concurrentLimit, 0L, TimeUnit.MILLISECONDS, PriorityBlockingQueue())

    fun addListener(listener: FetchListener) = apply { listeners.add(listener) }

    fun removeListener(listener: FetchListener) = apply { listeners.remove(listener) }

    /** Queues the request; func hears that it was queued, func2 why it was not. */
    fun enqueue(request: Request, func: Func<Download>? = null, func2: Func<Error>? = null): Fetch {
        val download = Download(request)
        val task = Task(download)
        if (tasks.putIfAbsent(request.id, task) != null) {
            mainHandler.post { func2?.call(Error.REQUEST_ALREADY_EXIST) }
        } else {
            executor.execute(task)
            log("Queued ${request.id} in $namespace")
            mainHandler.post { func?.call(download) }
        }
        return this
    }

    fun cancel(id: Int) = apply { stop(id, deleteFile = false) }

    fun remove(id: Int) = apply { stop(id, deleteFile = true) }

    fun cancelAll() = apply { tasks.keys.toList().forEach { cancel(it) } }

    fun removeAll() = apply { tasks.keys.toList().forEach { remove(it) } }

    /**
     * Neither cancel nor remove tells any listener here, unlike the library; see FetchListener.
     */
    private fun stop(id: Int, deleteFile: Boolean) {
        val task = tasks.remove(id) ?: return
        task.stopped = true
        executor.remove(task)
        if (deleteFile) File(task.download.file).delete()
        log("Stopped $id")
    }

    private fun notify(event: (FetchListener) -> Unit) {
        mainHandler.post { listeners.forEach(event) }
    }

    private fun log(message: String) {
        if (loggingEnabled) Log.d("Fetch", message)
    }
}

class Request(val id: Int, val url: String?, val file: String) {
    var priority: Priority = Priority.NORMAL
}

class Download internal constructor(val request: Request) {
    val id: Int get() = request.id
    val file: String get() = request.file
    @Volatile var downloaded: Long = 0
        internal set
    @Volatile var total: Long = -1
        internal set
    @Volatile var error: Error = Error.NONE
        internal set

    /** Percent done, or -1 while the size is unknown. */
    val progress: Int get() = if (total > 0) (downloaded * 100 / total).toInt() else -1
}

enum class Priority(val value: Int) { LOW(-1), NORMAL(0), HIGH(1) }

enum class Error { NONE, UNKNOWN, REQUEST_ALREADY_EXIST, HTTP_NOT_FOUND, REQUEST_NOT_SUCCESSFUL, CONNECTION_TIMED_OUT }

interface Func<in T> {
    fun call(t: T)
}

/**
 * Has only these three events. The library's listener also hears when a download is queued,
 * paused, resumed, cancelled or removed, and this stub reports none of those.
 */
interface FetchListener {
    fun onProgress(download: Download, etaInMilliSeconds: Long, downloadedBytesPerSecond: Long)
    fun onCompleted(download: Download)
    fun onError(download: Download)
}

abstract class AbstractFetchListener : FetchListener {
    override fun onProgress(download: Download, etaInMilliSeconds: Long, downloadedBytesPerSecond: Long) {}
    override fun onCompleted(download: Download) {}
    override fun onError(download: Download) {}
}
