/*
 * Tests the book details screen that the reader opens from its table-of-contents menu, using a
 * real EPUB copied into app storage. setUp opens the book in FBReader, waits until it is loaded,
 * and then binds a BookCollectionShadow, so bookmarks saved through that collection belong to the
 * open book. Each test saves bookmarks of chosen types, opens the details screen, and compares the
 * texts of the rows. Highlights appear in the screen's own list. The bookmark and note pages are
 * reached through a ViewPager that the test attaches itself.
 */
package com.cynovio.ortus.bookdetails.presentation

import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Looper
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import com.cynovio.ortus.lsgh.R
import com.cynovio.testing.Screens
import com.cynovio.testing.TestApp
import com.cynovio.testing.awaitMain
import com.cynovio.testing.nextScreen
import com.cynovio.testing.textsUnder
import org.geometerplus.android.fbreader.FBReader
import org.geometerplus.android.fbreader.libraryService.BookCollectionShadow
import org.geometerplus.fbreader.book.Book
import org.geometerplus.fbreader.book.Bookmark
import org.geometerplus.fbreader.book.BookmarkType
import org.geometerplus.zlibrary.text.view.ZLTextFixedPosition
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BookDetailsActivityTest {
    private val screens = Screens()
    /**
     * Used only to save bookmarks. It is bound in setUp once the book is open.
     */
    private val collection = BookCollectionShadow()
    private lateinit var book: Book
    private lateinit var reader: FBReader

    @Before
    fun setUp() {
        TestApp.reset()
        val app = RuntimeEnvironment.getApplication()
        val file = File(app.filesDir, "2.epub")
        // The source path is relative to the test's working directory. The copy lands in the app's
        // files directory as 2.epub.
        File("stubs/server-data/files/a-garden-in-winter.epub").copyTo(file)
        reader = screens.start(FBReader::class.java, FBReader.getOpenUrlIntent(app, file.path)).get()
        // The book loads asynchronously, so reader.book stays null until this wait ends.
        awaitMain { reader.book != null }
        collection.bindToService(app, null)
        book = reader.book
    }

    @After
    fun tearDown() = screens.destroyAll()

    /**
     * Saves a bookmark of [type] on the open book. time is both the creation time and, cast to
     * Int, the paragraph index of its position, so a later time also means a later position: 2_000
     * gives paragraph 2000 at offset 0.
     */
    private fun mark(type: BookmarkType, text: String, originalText: String?, time: Long) =
            collection.saveBookmark(Bookmark(book.id, type, ZLTextFixedPosition(time.toInt(), 0, 0), text, originalText, time))

    /**
     * Kept so a test can recreate the screen, as happens on a rotation.
     */
    private lateinit var detailsScreen: ActivityController<BookDetailsActivity>

    private fun openDetails(): BookDetailsActivity {
        reader.findViewById<View>(R.id.menu_toc).performClick()
        detailsScreen = screens.start(BookDetailsActivity::class.java, nextScreen(reader))
        val details = detailsScreen.get()
        // The highlights list appears only after the screen's content is added, so the test waits
        // for it and then idles so its rows get bound.
        awaitMain { details.findViewById<RecyclerView>(R.id.highlightsRv) != null }
        shadowOf(Looper.getMainLooper()).idle()
        return details
    }

    /**
     * Gives one string per visible row: every text under that row, joined by spaces.
     */
    private fun rowsOf(list: RecyclerView) = (0 until list.childCount).map { textsUnder(list.getChildAt(it)).joinToString(" ") }

    @Test
    fun theHighlightsOfTheBookListAndATappedOneOpensTheReaderAtIt() {
        mark(BookmarkType.HIGHLIGHT, "The garden slept under snow.", null, 1_000)
        mark(BookmarkType.HIGHLIGHT, "Roots wait for the thaw.", null, 2_000)
        mark(BookmarkType.PAGE_BOOKMARK, "page 3", "Chapter one", 3_000)
        val details = openDetails()

        assertEquals("A Garden in Winter", details.supportActionBar!!.title)
        val list = details.findViewById<RecyclerView>(R.id.highlightsRv)
        // Only the two highlights are listed, newest first (2_000 before 1_000). The page bookmark
        // is left out.
        assertEquals(listOf("Roots wait for the thaw.", "The garden slept under snow."), rowsOf(list))

        // turned, the screen shows the one list again
        val turned = detailsScreen.recreate().get()
        awaitMain { turned.findViewById<RecyclerView>(R.id.highlightsRv)?.childCount == 2 }
        // Exactly one HighlightsFragment exists after recreation, so recreating the screen does
        // not stack a second list.
        assertEquals(1, turned.supportFragmentManager.fragments.filterIsInstance<HighlightsFragment>().size)

        // Row 1 is the older highlight. The reader started from its intent must show the book
        // title and that highlight's text.
        turned.findViewById<RecyclerView>(R.id.highlightsRv).getChildAt(1).performClick()
        val opened = screens.start(FBReader::class.java, nextScreen(turned)).get()
        awaitMain { textsUnder(opened.window.decorView).containsAll(listOf("A Garden in Winter", "The garden slept under snow.")) }
    }

    @Test
    fun aBookWithoutHighlightsShowsTheEmptyView() {
        // An annotation is not a highlight, so the highlights list has nothing to show.
        mark(BookmarkType.ANNOTATION, "A note", "noted text", 1_000)
        val details = openDetails()
        assertEquals(View.VISIBLE, details.findViewById<View>(R.id.highlightsContentEmpty).visibility)
        assertEquals(View.INVISIBLE, details.findViewById<View>(R.id.highlightsRv).visibility)
    }

    @Test
    fun theBookmarksAndNotesPagesListTheirsAndATappedNoteOpensTheReader() {
        mark(BookmarkType.PAGE_BOOKMARK, "Older page", "Chapter one", 1_000)
        mark(BookmarkType.PAGE_BOOKMARK, "Newer page", "Chapter two", 5_000)
        mark(BookmarkType.ANNOTATION, "Plant tulips here", "the east bed", 2_000)
        val details = openDetails()

        // The test builds its own pager with a generated id, adds it to the highlights container,
        // and gives it the screen's BookmarksViewModel and fragment manager.
        val pager = ViewPager(details).apply { id = View.generateViewId() }
        details.findViewById<FrameLayout>(R.id.highlightsContainer).addView(pager)
        pager.adapter = BookDetailsPagerAdapter(ViewModelProviders.of(details).get(BookmarksViewModel::class.java), details.supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()
        // Page 0 lists page bookmarks newest first (5_000 before 1_000), without the annotation.
        assertEquals(listOf("Newer page", "Older page"), rowsOf(details.findViewById(R.id.bookmarksRv)))

        // Page index 2 holds the annotations. Tapping the only one must start the reader.
        pager.currentItem = 2
        shadowOf(Looper.getMainLooper()).idle()
        val notes = details.findViewById<RecyclerView>(R.id.annotationsRv)
        assertEquals(listOf("Plant tulips here"), rowsOf(notes))
        notes.getChildAt(0).performClick()
        assertEquals(FBReader::class.java.name, nextScreen(details).component!!.className)
    }
}
