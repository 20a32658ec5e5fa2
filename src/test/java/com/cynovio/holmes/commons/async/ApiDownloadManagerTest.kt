/*
 * Checks that a parallel ApiDownloadManager batch downloads every page of each task, saves the
 * pages, and reports a single outcome to its callback. Pages serves its pages in order and can
 * fail or wait first, and Store collects or refuses what is saved. run starts a batch with the
 * shared callback and returns what that callback received. The tests cover a clean run, a failed
 * optional task, a failed save and a failed required task.
 */
package com.cynovio.holmes.commons.async

import android.os.Looper
import com.cynovio.testing.awaitMain
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.IOException
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
class ApiDownloadManagerTest {

    /** Downloads its pages one per run; fails on page [failAt]; waits [delayMillis] first. */
    private class Pages(private val pages: List<List<Int>>, private val failAt: Int = -1, private val delayMillis: Long = 0) : DownloadRunnable<List<Int>>() {
        /**
         * The index of the next page. It advances only after a page is returned, so a failing page
         * fails again on every run.
         */
        private var page = 0
        override fun getApiUrl() = "pages"
        override fun executeRequest(): List<Int> {
            Thread.sleep(delayMillis)
            if (page == failAt) throw IOException("page $page is missing")
            val result = pages[page++]
            // Tells the owning task whether to run again. With three pages the flag is true after
            // the first and second pages and false after the third.
            getApiDownloadTask()!!.setHasMoreDataToDownload(page < pages.size)
            return result
        }
    }

    private class Store(private val saved: MutableList<Int>, private val failOn: Int? = null) : SaveDbRunnable<List<Int>>() {
        override fun doSave(results: List<Int>?) {
            // Refuses a whole page that holds failOn, before any of its items are added.
            if (failOn != null && results!!.contains(failOn)) throw IllegalStateException("cannot save $failOn")
            saved.addAll(results!!)
        }
    }

    /**
     * A synchronized list, so additions and reads from different threads do not race.
     */
    private val outcomes = Collections.synchronizedList(mutableListOf<String>())
    private val callback = object : ApiDownloadCallback {
        override fun onDownloadSuccess() { outcomes += "success" }
        override fun onDownloadFailed(e: Exception?) {
            // The cast fails the test unless the failure is a BatchTaskFailedException.
            outcomes += "failed " + (e as BatchTaskFailedException).errorCode
        }
    }

    private fun run(vararg tasks: ApiDownloadTask<*>): List<String> {
        val batch = ApiDownloadManager.parallel()
        tasks.forEach { batch.add(it) }
        batch.callback(callback).start()
        // After the first outcome arrives, the extra 300 ms and the looper drain let a second,
        // late report land in outcomes too, where it would break the single-item asserts.
        awaitMain { outcomes.isNotEmpty() }
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        return outcomes
    }

    @Test
    fun everyPageOfEveryTaskIsSavedThenTheBatchSucceeds() {
        val saved = Collections.synchronizedList(mutableListOf<Int>())
        assertEquals(listOf("success"), run(
                ApiDownloadTask(Pages(listOf(listOf(1, 2), listOf(3), listOf(4, 5))), Store(saved)),
                ApiDownloadTask(Pages(listOf(listOf(10))), Store(saved))))
        // Sorted, because the tasks run in parallel and their pages may be saved in any order.
        assertEquals(listOf(1, 2, 3, 4, 5, 10), saved.sorted())
    }

    @Test
    fun aFailedOptionalDownloadEndsTheBatchWithErrorsOnceTheRestIsDone() {
        val saved = Collections.synchronizedList(mutableListOf<Int>())
        assertEquals(listOf("failed " + BatchTaskFailedException.ONE_TASK_FAILED), run(
                ApiDownloadTask(Pages(listOf(listOf(1)), failAt = 0), Store(saved)),
                ApiDownloadTask(Pages(listOf(listOf(2), listOf(3)), delayMillis = 50), Store(saved))))
        // Both pages of the delayed task are still saved after the other task failed, and only one
        // failure is reported.
        assertEquals(listOf(2, 3), saved.sorted())
    }

    @Test
    fun aFailedSaveIsReportedOnce() {
        val saved = Collections.synchronizedList(mutableListOf<Int>())
        assertEquals(listOf("failed " + BatchTaskFailedException.ONE_TASK_FAILED),
                run(ApiDownloadTask(Pages(listOf(listOf(7))), Store(saved, failOn = 7))))
    }

    @Test
    fun aFailedRequiredTaskAbandonsTheBatchWithNoLaterSuccess() {
        val saved = Collections.synchronizedList(mutableListOf<Int>())
        // The failing task is marked required, so the failure code is REQUIRED_TASK_FAILED, and
        // the delayed optional task must not add a later success.
        val required = ApiDownloadTask(Pages(listOf(listOf(1)), failAt = 0), Store(saved)).apply { isRequired = true }
        assertEquals(listOf("failed " + BatchTaskFailedException.REQUIRED_TASK_FAILED),
                run(required, ApiDownloadTask(Pages(listOf(listOf(2)), delayMillis = 100), Store(saved))))
    }
}
