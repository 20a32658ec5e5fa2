/*
 * Tests the library screen under Robolectric with native graphics at 360x1100dp, so the list fits
 * on screen and screenshots render. Each test starts a local server with its own data directory
 * and resets the app against it. Most tests then sign in and call open(), which by default first
 * marks all four onboarding hints done, so no hint covers the screen. Sorting and filtering go
 * through the toolbar buttons and their popups, and row titles are read through data binding.
 * Other tests check that the view, sort and filter choices and the finished hints are stored and
 * come back after a reset and reopen.
 */
package com.cynovio.ortus.library.presentation

import android.databinding.DataBindingUtil
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.cynovio.ortus.injection.Injection
import com.cynovio.ortus.library.datasource.BookRepository
import com.cynovio.ortus.lsgh.R
import com.cynovio.ortus.session.datasource.SessionConfigRepository
import com.cynovio.ortus.session.domain.SessionManager
import com.cynovio.ortus.session.domain.model.FeatureDiscoveryConfig
import com.cynovio.testing.Screens
import com.cynovio.testing.TestApp
import com.cynovio.testing.awaitMain
import com.cynovio.testing.hostDownloadService
import com.cynovio.testing.pickFromPopup
import com.cynovio.testing.screenshot
import com.cynovio.testing.signIn
import com.getkeepsafe.taptargetview.TapTargetView
import com.github.salomonbrys.kodein.instance
import org.geometerplus.zlibrary.ui.android.databinding.ItemLibraryBookshelfViewBinding
import org.geometerplus.zlibrary.ui.android.databinding.ItemLibraryListViewBinding
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import server.ApiServer
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1100dp")
class LibraryActivityTest {
    private lateinit var server: ApiServer
    private lateinit var data: File
    private val screens = Screens()

    /**
     * The four titles of the stub account, in the list's default order.
     */
    private val byTitle = listOf("A Garden in Winter", "Mapping Quiet Cities", "The Clockmaker's Apprentice", "Tides of the Northern Sea")

    @Before
    fun setUp() {
        // startServer gives the server and the directory holding its data files. Tests edit those
        // files before signing in to change what the server returns.
        TestApp.startServer().let { (s, d) -> server = s; data = d }
        TestApp.reset(server)
    }

    @After
    fun tearDown() {
        screens.destroyAll()
        server.stop()
    }

    /**
     * Two seconds of main-looper time let posted and delayed work finish; most checks call this
     * first.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    private fun open(onboardingDone: Boolean = true): LibraryActivity {
        if (onboardingDone) {
            // The session config is written asynchronously after the reset, so it must exist
            // before SessionManager updates it with all four hint flags set.
            awaitMain { SessionConfigRepository().getSessionConfig() != null }
            Injection.defaultBindings.instance<SessionManager>().update(FeatureDiscoveryConfig(true, true, true, true))
        }
        hostDownloadService()
        val library = screens.start(LibraryActivity::class.java).get()
        // The screen counts as ready only once the recycler has an adapter and the view model
        // holds a book list.
        awaitMain { library.recycler.adapter != null && library.viewModel.bookList.value != null }
        settle()
        return library
    }

    private val LibraryActivity.recycler get() = findViewById<RecyclerView>(R.id.recyclerLibraryBooks)
    private val LibraryActivity.viewModel get() = android.arch.lifecycle.ViewModelProviders.of(this).get(LibraryViewModel::class.java)

    /** The titles of the rows that the list shows, top to bottom. */
    private fun LibraryActivity.listTitles(): List<String> {
        settle()
        return (0 until recycler.childCount).map {
            // This works only in list view, where each row's binding is an
            // ItemLibraryListViewBinding. On the shelf, the binding has another type.
            DataBindingUtil.getBinding<ItemLibraryListViewBinding>(recycler.getChildAt(it))!!.txtBookTitle.text.toString()
        }
    }

    private fun LibraryActivity.click(id: Int) {
        findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun LibraryActivity.showList() {
        // The switch button toggles between shelf and list, so this helper assumes the shelf is
        // showing when it is called.
        click(R.id.btnLibrarySwitchView)
        settle()
        assertTrue(recycler.adapter is LibraryListViewAdapter)
    }

    private fun LibraryActivity.sortBy(title: String) {
        click(R.id.btnLibrarySort)
        pickFromPopup(title)
    }

    private fun LibraryActivity.filterBy(title: String) {
        click(R.id.btnLibraryFilter)
        pickFromPopup(title)
    }

    @Test
    fun theBooksShowOnAShelfAndAsAList() {
        signIn("reader@example.com")
        val library = open()

        assertTrue(library.recycler.adapter is LibraryShelfViewAdapter)
        // The tall screen size lets all four covers be laid out as children at once.
        assertEquals(4, library.recycler.childCount)
        val firstCover = DataBindingUtil.getBinding<ItemLibraryBookshelfViewBinding>(library.recycler.getChildAt(0))!!
        // Covers load asynchronously. The wait holds until the first one has a bitmap, so the
        // screenshot shows it.
        awaitMain { firstCover.grpLibraryBookCover!!.imgBookImage.drawable is android.graphics.drawable.BitmapDrawable }
        settle()
        screenshot(library, "library-shelf")

        library.showList()
        assertEquals(byTitle, library.listTitles())
        screenshot(library, "library-list")

        library.click(R.id.btnLibrarySwitchView)
        settle()
        assertTrue(library.recycler.adapter is LibraryShelfViewAdapter)
    }

    @Test
    fun aCoverThatCannotBeLoadedShowsTheTitle() {
        // Deleting this cover file on the server makes a cover fail to load. The test expects that
        // cover to belong to the first shelf item.
        File(data, "covers/2.png").delete()
        signIn("reader@example.com")
        val library = open()
        val cover = DataBindingUtil.getBinding<ItemLibraryBookshelfViewBinding>(library.recycler.getChildAt(0))!!.grpLibraryBookCover!!
        awaitMain { cover.txtBookCoverFailed.text.isNotEmpty() }
        assertEquals("A Garden in Winter", cover.txtBookCoverFailed.text.toString())
        assertEquals(View.GONE, cover.imgBookImage.visibility)
    }

    @Test
    fun sortingByTitleFlipsAndByOpenedDatePutsTheNewestFirst() {
        signIn("reader@example.com")
        val books = BookRepository()
        // Sets last-opened times of 2_000 and 3_000 on two books before the screen opens. The
        // other two books keep theirs.
        books.getAllBooks().forEach {
            when (it.title) {
                "Mapping Quiet Cities" -> books.saveBook(it.apply { lastOpenedDate = 2_000 })
                "Tides of the Northern Sea" -> books.saveBook(it.apply { lastOpenedDate = 3_000 })
            }
        }
        val library = open()
        library.showList()
        assertEquals(byTitle, library.listTitles())

        // The list already starts A to Z, and picking "Title (A to Z)" flips it to Z to A. Picking
        // "Title (Z to A)" flips it back, so a title sort toggles the order rather than setting
        // the named one.
        library.sortBy("Title (A to Z)")
        assertEquals(byTitle.reversed(), library.listTitles())
        library.sortBy("Title (Z to A)")
        assertEquals(byTitle, library.listTitles())

        library.sortBy("Recently opened")
        // Newest first: Tides (3_000), then Mapping (2_000), then the two books without a set
        // time.
        assertEquals(listOf("Tides of the Northern Sea", "Mapping Quiet Cities", "A Garden in Winter", "The Clockmaker's Apprentice"),
                library.listTitles())
    }

    @Test
    fun filtersShowTheBooksWithATagOrOnThisDeviceAndClearShowsAll() {
        signIn("reader@example.com")
        val books = BookRepository()
        val tides = books.getAllBooks().first { it.title == "Tides of the Northern Sea" }
        val file = File(org.robolectric.RuntimeEnvironment.getApplication().filesDir, "1.epub")
        File(data, "files/tides-of-the-northern-sea.epub").copyTo(file)
        // The copied file, the valid-file flag and a download date together make this book count
        // as available on this device.
        books.saveBook(tides.apply { localUrl = file.path; hasValidLocalFile = true; downloadDate = 1_000 })
        val library = open()
        library.showList()

        library.filterBy("Nature")
        // Nature matches two books. Adding Travel widens the list to three, so the chosen tags
        // combine as any-of.
        assertEquals(listOf("A Garden in Winter", "Tides of the Northern Sea"), library.listTitles())
        library.filterBy("Travel")
        assertEquals(listOf("A Garden in Winter", "Mapping Quiet Cities", "Tides of the Northern Sea"), library.listTitles())
        library.filterBy("Clear filters")
        assertEquals(byTitle, library.listTitles())

        library.filterBy("Available on this device")
        // Only the book given a valid local file above stays.
        assertEquals(listOf("Tides of the Northern Sea"), library.listTitles())
        library.filterBy("Clear filters")
        assertEquals(byTitle, library.listTitles())
    }

    @Test
    fun withNoBooksTheEmptyStateShows() {
        // Empties the account's book list in the server data before sign-in. The replace works
        // only if the file holds exactly this text.
        File(data, "users.json").writeText(File(data, "users.json").readText().replace("\"books\": [1, 2, 3, 4]", "\"books\": []"))
        signIn("reader@example.com")
        val library = open()
        assertEquals(View.VISIBLE, library.findViewById<View>(R.id.txtLibraryContentEmpty).visibility)
        assertEquals(View.INVISIBLE, library.recycler.visibility)
    }

    @Test
    fun theSettingsHoldWhenTheAppIsOpenedAgain() {
        signIn("reader@example.com")
        val library = open()
        library.showList()
        library.sortBy("Title (A to Z)")
        library.filterBy("Travel")
        // With Travel alone, two books remain, in Z to A order after the title sort flipped.
        assertEquals(listOf("Tides of the Northern Sea", "Mapping Quiet Cities"), library.listTitles())
        awaitMain {
            // Waits until list view, descending order and the filter list ["Travel"] are stored,
            // before the screens are destroyed.
            SessionConfigRepository().getSessionConfig()!!.libraryConfig.let { it.isListView && !it.isSortAscending && it.filters == listOf("Travel") }
        }
        screens.destroyAll()

        TestApp.reset(server)
        // open(false) skips writing the hint flags, so the reopened screen reads the configuration
        // as it was stored.
        val again = open(onboardingDone = false)
        assertTrue(again.recycler.adapter is LibraryListViewAdapter)
        assertEquals(listOf("Tides of the Northern Sea", "Mapping Quiet Cities"), again.listTitles())
    }

    private fun LibraryActivity.hint(): TapTargetView? =
            (window.decorView as ViewGroup).let { decor -> (0 until decor.childCount).map { decor.getChildAt(it) }.filterIsInstance<TapTargetView>().firstOrNull() }

    /** Waits for the hint with [title], then taps its target, [target]. */
    private fun LibraryActivity.tapHint(title: String, target: View) {
        // Each check advances the main looper by 100 ms, so a hint shown after a delay can appear
        // while waiting. Hints are told apart by their content description.
        awaitMain { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); hint()?.contentDescription == title }
        val hint = hint()!!
        // The touch point is the target's centre in window coordinates. A target at (20, 300)
        // sized 100x40 is tapped at (70, 320).
        val at = IntArray(2).also { target.getLocationInWindow(it) }
        val x = at[0] + target.width / 2f
        val y = at[1] + target.height / 2f
        // A down and an up at the same point tap the target through the hint, after which the hint
        // must have left the window.
        hint.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
        hint.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(hint.parent)
    }

    /** A signed-in library with its onboarding to do, its first hint (the cover) tapped. */
    private fun openAndTapTheCoverHint(): LibraryActivity {
        signIn("reader@example.com")
        val library = open(onboardingDone = false)
        val firstCover = DataBindingUtil.getBinding<ItemLibraryBookshelfViewBinding>(library.recycler.getChildAt(0))!!
        library.tapHint("Your books", firstCover.grpLibraryBookCover!!.imgBookImage)
        return library
    }

    @Test
    fun theOnboardingHintsComeInTheirOrderAndNotAgainOnceDone() {
        val library = openAndTapTheCoverHint()
        library.tapHint("Switch view", library.findViewById<Button>(R.id.btnLibrarySwitchView))
        library.tapHint("Filter", library.findViewById<Button>(R.id.btnLibraryFilter))
        // The filter hint's tap opens the filter popup, which is dismissed before the sort hint.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).latestPopupWindow.dismiss()
        library.tapHint("Sort", library.findViewById<Button>(R.id.btnLibrarySort))
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).latestPopupWindow.dismiss()
        awaitMain {
            SessionConfigRepository().getSessionConfig()!!.featureDiscoveryConfig.let {
                it.isBookDownloadCompleted && it.isSwitchViewCompleted && it.isFilterCompleted && it.isSortCompleted
            }
        }
        screens.destroyAll()

        TestApp.reset(server)
        val again = open(onboardingDone = false)
        // Five seconds of looper time give any due hint the chance to appear, and none may.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertNull(again.hint())
    }

    @Test
    fun theLibraryViewTakesItsObserversAndDueHintsWithItWhenItGoes() {
        val library = openAndTapTheCoverHint()
        val fragment = library.supportFragmentManager.fragments.first { it is LibraryFragment }
        // Detaching the library fragment removes its view. The LiveData behind
        // isUserValidationSuccess sits in the private field "data" and is read by reflection. It
        // must then have no observers, and no remaining hint may appear afterwards.
        library.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        val validation = com.cynovio.ortus.livedata.ObservableMutableLiveData::class.java.getDeclaredField("data")
                .apply { isAccessible = true }.get(library.viewModel.isUserValidationSuccess) as android.arch.lifecycle.LiveData<*>
        assertFalse(validation.hasObservers())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertNull(library.hint())
    }
}
