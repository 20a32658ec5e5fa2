/*
 * Checks where the splash screen sends the user: to login without a stored token, to the library
 * with one, and to the reader when a book was also recently opened. Each test resets the
 * singletons without a server, which clears the remote config setting. nextScreen builds and sets
 * up a new splash activity and waits for the intent it starts.
 */
package com.cynovio.ortus.splash

import android.content.Intent
import com.cynovio.ortus.authentication.presentation.LoginActivity
import com.cynovio.ortus.library.presentation.LibraryActivity
import com.cynovio.testing.TestApp
import com.cynovio.testing.awaitMain
import com.cynovio.testing.nextScreen
import org.geometerplus.android.fbreader.FBReader
import org.geometerplus.android.fbreader.libraryService.BookCollectionShadow
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @Before
    fun setUp() = TestApp.reset()

    private fun nextScreen(): Intent = nextScreen(Robolectric.buildActivity(SplashActivity::class.java).setup().get())

    @Test
    fun withoutAStoredTokenTheSplashGoesToLogin() {
        assertEquals(LoginActivity::class.java.name, nextScreen().component!!.className)
    }

    @Test
    fun withAStoredTokenTheSplashGoesToTheLibrary() {
        TestApp.storeToken("reader@example.com")
        assertEquals(LibraryActivity::class.java.name, nextScreen().component!!.className)
    }

    @Test
    fun withAStoredTokenAndARecentBookTheSplashReopensTheReader() {
        TestApp.storeToken("reader@example.com")
        // A file is written and then recorded as recently opened through a book collection bound
        // to the app. This is what the splash screen finds when it chooses the reader.
        val book = File(RuntimeEnvironment.getApplication().filesDir, "1.epub").apply { writeText("text") }
        BookCollectionShadow().apply {
            bindToService(RuntimeEnvironment.getApplication(), null)
            addToRecentlyOpened(getBookByFile(book.path))
        }
        assertEquals(FBReader::class.java.name, nextScreen().component!!.className)
    }
}
