/*
 * Tests that drive the library screen's list against a local API server serving a temporary copy
 * of the data folder. They cover downloading, opening in the reader, a failed hash check, removal
 * with undo, closing the download service, and the scheduled sync. setUp starts the server, resets
 * the singletons to point at it, signs in through the app's login and first sync, and waits for a
 * stored session config. Each test then goes through openLibraryList, which hosts the download
 * service before the library screen binds to it. Several tests change what the server serves by
 * editing files in data, and read results back through fresh BookRepository instances.
 */
package com.cynovio.ortus.library.presentation

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.cynovio.holmes.commons.usecase.UseCaseHandler
import com.cynovio.holmes.commons.usecase.UseCaseRequest
import com.cynovio.ortus.library.api.GetEBookLinkApi
import com.cynovio.ortus.library.domain.model.EBookDownload
import com.cynovio.ortus.library.domain.usecase.RemoveDownloadUseCase
import android.databinding.DataBindingUtil
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.cynovio.ortus.injection.Injection
import com.cynovio.ortus.library.datasource.BookRepository
import com.cynovio.ortus.lsgh.R
import com.cynovio.ortus.session.datasource.SessionConfigRepository
import com.cynovio.ortus.session.domain.SessionManager
import com.cynovio.ortus.session.domain.model.FeatureDiscoveryConfig
import com.cynovio.ortus.splash.SplashActivity
import com.cynovio.testing.Screens
import com.cynovio.testing.TestApp
import com.cynovio.testing.awaitMain
import com.cynovio.testing.nextScreen
import com.cynovio.testing.hostDownloadService
import com.cynovio.testing.pickFromPopup
import com.cynovio.testing.signIn
import com.cynovio.testing.textsUnder
import com.github.salomonbrys.kodein.instance
import org.geometerplus.android.fbreader.FBReader
import org.geometerplus.zlibrary.ui.android.databinding.ItemLibraryListViewBinding
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import server.ApiServer
import java.io.File
import java.time.Duration

/**
 * row() only searches the RecyclerView's laid-out children, so a row that is not laid out reads as
 * null; the tall screen qualifier gives the list room for the rows these tests look up.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1100dp")
class LibraryDownloadsTest {
    /**
     * Set in setUp and stopped in tearDown, after the screens are destroyed.
     */
    private lateinit var server: ApiServer
    /**
     * The temporary folder the server serves from; tests edit files here to change the server's
     * answers.
     */
    private lateinit var data: File
    private val screens = Screens()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // startServer returns the server and its data folder as a pair.
        TestApp.startServer().let { (s, d) -> server = s; data = d }
        // Must run after the server starts, because it writes the server's URL into the remote
        // config settings that signIn then loads.
        TestApp.reset(server)
        signIn("reader@example.com")
        // Waits for the sign-in to have stored a session config before the feature discovery
        // config is updated on it.
        awaitMain { SessionConfigRepository().getSessionConfig() != null }
        Injection.defaultBindings.instance<SessionManager>().update(FeatureDiscoveryConfig(true, true, true, true, false))
    }

    @After
    fun tearDown() {
        // Destroying the activities before the server stops leaves no screen running against a
        // stopped server.
        screens.destroyAll()
        server.stop()
    }

    /**
     * Advances the main looper's clock by one second and runs whatever falls due, so delayed posts
     * run without real waiting.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /**
     * The service must be hosted before the activity is set up, since the activity binds to it.
     * After the adapter appears, the switch button is clicked so the rows use the list layout
     * whose binding row() reads.
     */
    private fun openLibraryList(): LibraryActivity {
        hostDownloadService()
        val library = screens.start(LibraryActivity::class.java).get()
        awaitMain { library.findViewById<RecyclerView>(R.id.recyclerLibraryBooks).adapter != null }
        settle()
        library.findViewById<View>(R.id.btnLibrarySwitchView).performClick()
        settle()
        return library
    }

    /**
     * Every attached child must have a list-item binding, or the !! throws. Returns null when no
     * row's title matches exactly.
     */
    private fun LibraryActivity.row(title: String): ItemLibraryListViewBinding? {
        val recycler = findViewById<RecyclerView>(R.id.recyclerLibraryBooks)
        return (0 until recycler.childCount).map { DataBindingUtil.getBinding<ItemLibraryListViewBinding>(recycler.getChildAt(it))!! }
                .firstOrNull { it.txtBookTitle.text.toString() == title }
    }

    /**
     * Each check first settles the looper so progress updates posted to the main thread land. The
     * download counts as done once the open button shows, and times out after awaitMain's default
     * 10 seconds.
     */
    private fun LibraryActivity.download(title: String) {
        row(title)!!.btnBookDownload.performClick()
        awaitMain { settle(); row(title)!!.btnBookOpen.visibility == View.VISIBLE }
    }

    /**
     * first throws when no stored book has the title; the result is null while the book has no
     * localUrl.
     */
    private fun localFileOf(title: String) = BookRepository().getAllBooks().first { it.title == title }.localUrl?.let { File(it) }

    @Test
    fun twoBooksDownloadAndOpenInTheReader() {
        File(data, "covers/4.png").delete() // its notification shows without the picture
        val library = openLibraryList()
        library.download("A Garden in Winter")
        library.download("Mapping Quiet Cities")

        for (title in listOf("A Garden in Winter", "Mapping Quiet Cities")) {
            val row = library.row(title)!!
            assertEquals(View.GONE, row.btnBookDownload.visibility)
            assertEquals(View.VISIBLE, row.txtBookDownloadDate.visibility)
            // Checks the file on disk, not just the row's buttons.
            assertTrue(localFileOf(title)!!.isFile)
        }
        val shownNotifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // One notification is expected for each of the two completed downloads.
        awaitMain { settle(); shownNotifications.allNotifications.size == 2 }
        // each notification opens its own content, also when intents differ only in extras
        val notices = com.cynovio.ortus.notification.NotificationManager()
        notices.showDownloadNotification(7, "Seven", "Download complete.", intent = Intent("open").putExtra("book", 7))
        notices.showDownloadNotification(8, "Eight", "Download complete.", intent = Intent("open").putExtra("book", 8))
        // getNotification(8) looks the second call up by its first argument, so its saved intent
        // must still carry 8 and not the 7 of the earlier call with the same action.
        assertEquals(8, shadowOf(shownNotifications.getNotification(8).contentIntent).savedIntent.getIntExtra("book", 0))

        library.row("Mapping Quiet Cities")!!.btnBookOpen.performClick()
        // Waits for the intent the library started, then checks that it targets the reader and
        // points at the downloaded file.
        val intent = nextScreen(library)
        assertEquals(FBReader::class.java.name, intent.component!!.className)
        assertEquals(localFileOf("Mapping Quiet Cities")!!.path, intent.data!!.path)
        // the opened date is saved by a use case on the pool, beside the reader's start
        awaitMain { BookRepository().getAllBooks().first { it.title == "Mapping Quiet Cities" }.lastOpenedDate != null }
        // Starts the reader with that same intent, and passes once the book's title is shown
        // anywhere on its window.
        val reader = screens.start(FBReader::class.java, intent).get()
        awaitMain { "Mapping Quiet Cities" in textsUnder(reader.window.decorView) }

        // With the book now opened, a fresh splash screen routes straight to the reader.
        assertEquals(FBReader::class.java.name, nextScreen(screens.start(SplashActivity::class.java).get()).component!!.className)
    }

    @Test
    fun aFileThatNoLongerMatchesItsHashFailsWithTheMessage() {
        // Appending text changes the file's bytes while the server's listed hash stays the same,
        // so the downloaded file cannot match.
        File(data, "files/a-garden-in-winter.epub").appendText("changed after the hash was listed")
        val library = openLibraryList()
        library.row("A Garden in Winter")!!.btnBookDownload.performClick()

        awaitMain { settle(); "Download failed. Please try again later." in textsUnder(library.window.decorView) }
        assertEquals(View.GONE, library.row("A Garden in Winter")!!.btnBookOpen.visibility)
        // The failed download leaves no usable local file recorded for the book.
        assertFalse(BookRepository().getAllBooks().first { it.title == "A Garden in Winter" }.hasValidLocalFile)
    }

    /**
     * Idling after the click lets the pop-up menu show before its item is picked; the helper
     * returns once the snackbar's message is shown.
     */
    private fun LibraryActivity.removeDownload(title: String) {
        row(title)!!.btnLibraryBookOptions.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        pickFromPopup("Remove download")
        awaitMain { "E-Book Download Removed" in textsUnder(window.decorView) }
    }

    @Test
    fun removingADownloadDeletesTheFileUnlessUndone() {
        val library = openLibraryList()
        library.download("A Garden in Winter")
        val file = localFileOf("A Garden in Winter")!!

        library.removeDownload("A Garden in Winter")
        assertEquals(View.GONE, library.row("A Garden in Winter")!!.btnBookOpen.visibility)
        // The snackbar's action button, looked up by the design library's id.
        val undo = library.window.decorView.findViewById<Button>(android.support.design.R.id.snackbar_action)
        undo.performClick()
        settle()
        assertEquals(View.VISIBLE, library.row("A Garden in Winter")!!.btnBookOpen.visibility)
        // Undo inside the snackbar's time keeps the file on disk.
        assertTrue(file.isFile)

        library.removeDownload("A Garden in Winter")
        // Advancing five seconds lets the snackbar's delay pass, so the removal goes ahead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        awaitMain { !file.exists() }
        // After removal the row offers a new download instead of opening the book.
        assertEquals(View.VISIBLE, library.row("A Garden in Winter")!!.btnBookDownload.visibility)
        assertFalse(BookRepository().getAllBooks().first { it.title == "A Garden in Winter" }.hasValidLocalFile)

        // removing a download whose file is already gone succeeds
        var removed = false
        // The stored path is set back to the file that was just deleted, so the use case runs on a
        // missing file.
        val book = BookRepository().getAllBooks().first { it.title == "A Garden in Winter" }.apply { localUrl = file.path }
        // Only a success callback is given, so the wait below passes only if the removal succeeds.
        UseCaseHandler.getInstance().execute(RemoveDownloadUseCase(), UseCaseRequest(book), { removed = true })
        awaitMain { removed }
    }

    @Test
    fun closingTheServiceDropsItsDownloadsAndTheyCanStartAgain() {
        val library = openLibraryList()
        // Finds a file for id 2, the id passed to EBookDownload below, anywhere under the app's
        // files folder.
        fun downloaded() = app.filesDir.walk().firstOrNull { it.isFile && it.name.startsWith("2.") }
        val garden = BookRepository().getAllBooks().first { it.title == "A Garden in Winter" }
        // GetEBookLinkApi is invoked with the book to get its link.
        library.serviceConnection.startDownload(EBookDownload(2, GetEBookLinkApi()(garden), garden.title))
        library.serviceConnection.close() // while the download's type is looked up
        // A real sleep lets background threads run, since nothing here advances the main looper.
        Thread.sleep(1_000)
        // An exception thrown on a background thread after close would be logged under this tag.
        assertEquals(emptyList<String>(), ShadowLog.getLogsForTag("UncaughtException").map { it.msg })
        assertNull(downloaded())

        library.row("A Garden in Winter")!!.btnBookDownload.performClick()
        awaitMain { downloaded() != null }
        library.serviceConnection.close()
        // Deleting the file lets the next check see whether a new download really writes it again.
        downloaded()!!.delete()

        // as a new library screen shows it: no download under way
        library.row("A Garden in Winter")!!.book!!.updateProgress(null)
        // After close, a click must start a fresh download.
        library.row("A Garden in Winter")!!.btnBookDownload.performClick()
        awaitMain { downloaded() != null }
    }

    /**
     * Fires the next scheduled alarm's PendingIntent directly instead of waiting for its time, and
     * fails if no sync is scheduled.
     */
    private fun runScheduledSync() {
        val alarm = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as android.app.AlarmManager).peekNextScheduledAlarm()
        assertNotNull("the sync is scheduled", alarm)
        alarm!!.operation!!.send()
    }

    @Test
    fun theBackgroundSyncMergesTheServersChangesAndKeepsUnchangedDownloads() {
        val library = openLibraryList()
        library.download("Tides of the Northern Sea")
        library.download("The Clockmaker's Apprentice")
        val kept = localFileOf("Tides of the Northern Sea")!!
        val dropped = localFileOf("The Clockmaker's Apprentice")!!

        // The user's books change from 1, 2, 3, 4 to 1, 2, 4, 5. The assertions below expect The
        // Clockmaker's Apprentice to go and Letters from the Lighthouse to arrive.
        File(data, "users.json").writeText(File(data, "users.json").readText().replace("\"books\": [1, 2, 3, 4]", "\"books\": [1, 2, 4, 5]"))
        runScheduledSync()
        awaitMain { settle(); library.row("Letters from the Lighthouse") != null }
        assertEquals(null, library.row("The Clockmaker's Apprentice"))
        // The dropped book's downloaded file is deleted along with its row.
        assertFalse(dropped.exists())

        // A second sync with nothing changed on the server must keep the four books and leave the
        // download that remained untouched.
        runScheduledSync()
        awaitMain { settle(); BookRepository().getAllBooks().size == 4 }
        settle()
        assertTrue(kept.isFile)
        assertEquals(View.VISIBLE, library.row("Tides of the Northern Sea")!!.btnBookOpen.visibility)
        assertTrue(BookRepository().getAllBooks().first { it.title == "Tides of the Northern Sea" }.hasValidLocalFile)
    }
}
