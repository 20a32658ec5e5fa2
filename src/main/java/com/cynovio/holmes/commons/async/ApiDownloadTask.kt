package com.cynovio.holmes.commons.async

/**
 * Pairs a download step with a save step and relays each step's state to ApiDownloadManager.
 */
class ApiDownloadTask<T>
/**
 *
 * @param downloadRunnable a downloader Runnable object to handle downloading data from a server
 * @param saveDbRunnable a saver Runnable object to handle saving data retrieved from a server
 */
    (
    downloadRunnable: TaskDownloadRunnable<T>,
    saveDbRunnable: TaskSaveRunnable<T>

) : TaskDownloadRunnableMethods<T>, TaskSavedRunnableMethods<T> {
    // The Runnable that downloads data from the server
    val downloadRunnable: Runnable = downloadRunnable

    // The Runnable that saves data to a database
    val saveDbRunnable: Runnable = saveDbRunnable

    // A field for saving object
    private var result: T? = null

    // a flag to know if more data needs to be downloaded
    private var hasMoreDataToDownload: Boolean = false

    /**
     * When true, a failure of this task aborts the whole batch instead of only marking it as
     * having errors.
     */
    var isRequired = false

    // What Thread is this task being run on?
    private var currentThread: Thread? = null

    override fun getResult(): T? {
        return result
    }

    override fun setResult(result: T?) {
        this.result = result
    }

    init {
        // Both runnables get a back reference to this task so they can report states and exchange
        // the result.
        apiDownloadManager = ApiDownloadManager.instance
        downloadRunnable.setApiDownloadTask(this)
        saveDbRunnable.apiDownloadTask = this
    }



    /**
     *
     * @param downloadState the state to send back to the ApiDownloadManager object.
     *
     * Sets the state of the task to this downloadState.
     */
    protected fun handleState(downloadState: Int) {

        // sends the result back to ApiDownloadManager for processing
        apiDownloadManager!!.handleState(this, downloadState)
    }

    /**
     * Recycles an ApiDownloadTask object before it's re-executed
     */
    fun recycle() {

        // The result is the value passed from the download step to the save step; clearing it
        // before a restart keeps pages apart.
        if (getResult() != null) {
            setResult(null)
        }
    }

    /*
     * Implements methods in TaskDownloadRunnableMethods
     */
    /**
     * Records the Thread that runs the download
     *
     * @param currentThread the Thread running the download
     */
    override fun setDownloadThread(currentThread: Thread) {
        setCurrentThread(currentThread)
    }

    /**
     * Sets the state of the current task depending on the result of the download from the TaskDownloadRunnable
     *
     * @param state, the state of the current download
     * @see com.cynovio.holmes.commons.async.TaskDownloadRunnableMethods#handleDownloadState(int)
     */
    override fun handleDownloadState(state: Int) {
        val outState: Int

        // Converts the download state to the overall state
        when (state) {
            // Any state other than completed or failed is reported as started.
            TaskDownloadRunnable.DOWNLOAD_STATE_COMPLETED -> outState = ApiDownloadManager.DOWNLOAD_COMPLETE
            TaskDownloadRunnable.DOWNLOAD_STATE_FAILED -> outState = ApiDownloadManager.DOWNLOAD_FAILED
            else -> outState = ApiDownloadManager.DOWNLOAD_STARTED
        }

        // Passes the state to the ApiDownloadManager object
        handleState(outState)
    }

    /**
     * Returns true if more data needs to be downloaded, false if not
     */
    override fun hasMoreDataToDownload(): Boolean {
        return hasMoreDataToDownload
    }


    /**
     * A flag to tell ApiDownloadManager.handleState that more data needs to be downloaded
     *
     * @param hasMoreDataToDownload true if more data needs to be downloaded, false otherwise
     */
    override fun setHasMoreDataToDownload(hasMoreDataToDownload: Boolean) {
        // Set by the runnables; the manager reads it after a completion or failure to decide
        // whether to run the task again.
        this.hasMoreDataToDownload = hasMoreDataToDownload
    }


    /**
     * Sets the Thread that this instance is running on
     *
     * @param currentThread the current Thread running this instance
     */
    override fun setSaveDbThread(currentThread: Thread) {
        setCurrentThread(currentThread)
    }

    /**
     * Handles the state of the save download
     *
     * @param state The current state
     */
    override fun handleSaveDbState(state: Int) {
        val outState: Int

        // Converts the download state to the overall state
        when (state) {
            // A completed save ends one pass of the task; the manager then checks for more data.
            TaskSaveRunnable.SAVE_STATE_COMPLETED -> outState = ApiDownloadManager.TASK_COMPLETE
            TaskSaveRunnable.SAVE_STATE_FAILED -> outState = ApiDownloadManager.SAVE_FAILED
            else -> outState = ApiDownloadManager.SAVE_DB_STARTED
        }

        handleState(outState)
    }

    /**
     *
     * @return the current Thread that this ApiDownloadTask is running on
     */
    fun getCurrentThread(): Thread? {
        // Locks on the shared manager, so all tasks serialize thread access through the same
        // monitor.
        synchronized(apiDownloadManager!!) {
            return currentThread
        }
    }

    /**
     *
     * Sets the current thread that this ApiDownloadTask object is running on
     *
     * @param thread the current Thread that this ApiDownloadTask object is running on.
     */
    fun setCurrentThread(thread: Thread) {

        synchronized(apiDownloadManager!!) {
            currentThread = thread
        }
    }

    /**
     *
     * @param instance of a ApiDownloadManager object
     */
    fun setApiDownloadManager(instance: ApiDownloadManager) {
        apiDownloadManager = instance
    }

    companion object {
        /**
         * Held in the companion object, so every task of every type shares one manager reference.
         */
        private var apiDownloadManager: ApiDownloadManager? = null

    }
}
