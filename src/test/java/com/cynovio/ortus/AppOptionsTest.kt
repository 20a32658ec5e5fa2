/*
 * Tests the signed-in app's account options under Robolectric against a local API server: logging
 * out, refreshing an expired token, ending the session when the refresh token has been revoked,
 * and opening the about screen. setUp resets the app and signs in, so every test starts with a
 * stored token and with this device registered on the server. Screen changes are checked through
 * the intents that activities start. The token endpoint is also called straight over HTTP, so the
 * server itself shows whether a refresh token still works.
 */
package com.cynovio.ortus

import android.content.Context
import android.content.Intent
import android.os.Looper
import com.cynovio.holmes.commons.usecase.UseCaseHandler
import com.cynovio.ortus.authentication.datasource.AuthTokenRepository
import com.cynovio.ortus.authentication.presentation.LoginActivity
import com.cynovio.ortus.library.domain.usecase.SyncBooksUseCase
import com.cynovio.ortus.library.presentation.LibraryActivity
import com.cynovio.ortus.lsgh.R
import com.cynovio.ortus.splash.SplashActivity
import com.cynovio.testing.Screens
import com.cynovio.testing.TestApp
import com.cynovio.testing.awaitMain
import com.cynovio.testing.nextScreen
import com.cynovio.testing.hostDownloadService
import com.cynovio.testing.signIn
import com.cynovio.testing.textsUnder
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.geometerplus.android.fbreader.preferences.PreferenceActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.ApiServer
import java.time.Duration
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class AppOptionsTest {
    /**
     * The server starts when the test instance is built, which happens before setUp runs. JUnit
     * makes a new instance for each test, so each test gets its own server, and tearDown stops it.
     */
    private val server: ApiServer = TestApp.startServer().first
    private val screens = Screens()
    private val email = "reader@example.com"

    @Before
    fun setUp() {
        // The reset has to come before signIn, so that the sign-in writes into a clean store and a
        // fresh device list on the server.
        TestApp.reset(server)
        signIn(email)
    }

    @After
    fun tearDown() {
        screens.destroyAll()
        server.stop()
    }

    private fun openLibrary(): LibraryActivity {
        hostDownloadService()
        return screens.start(LibraryActivity::class.java).get().also {
            // One second of main-looper time lets the work posted while the screen starts finish
            // before a test uses its menu.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
    }

    /**
     * Posts a refresh_token grant with the app's client credentials and returns the raw response.
     * The tests read only its status code: 400 means the server refuses the refresh token and 200
     * means it accepts it.
     */
    private fun refreshGrant(refreshToken: String) = OkHttpClient().newCall(Request.Builder().url(server.url() + "connect/token")
            .post(FormBody.Builder().add("grant_type", "refresh_token").add("refresh_token", refreshToken)
                    .add("client_id", "ortus.android").add("client_secret", "ortus-android-secret").build()).build()).execute()

    @Test
    fun logoutForgetsTheDeviceRevokesTheTokenAndShowsLogin() {
        // This is the token stored by signIn in setUp. Its refresh token is kept so the test can
        // check, after logout, that the server no longer accepts it.
        val token = AuthTokenRepository().getActiveToken()!!
        assertEquals(setOf(OrtusApplication.deviceId), server.devicesOf(email))
        val library = openLibrary()

        shadowOf(library).clickMenuItem(R.id.menu_all_logout)
        // The login screen is requested at once, but removing the device and clearing the token
        // finish later, so both are waited for.
        assertEquals(LoginActivity::class.java.name, nextScreen(library).component!!.className)
        awaitMain { server.devicesOf(email).isEmpty() && AuthTokenRepository().getActiveToken() == null }
        // A 400 here shows the server revoked the refresh token as part of logout.
        awaitMain { refreshGrant(token.refreshToken).code() == 400 }

        // A new splash screen with no stored token goes to login, so the logout left no session
        // behind.
        val splash = screens.start(SplashActivity::class.java).get()
        assertEquals(LoginActivity::class.java.name, nextScreen(splash).component!!.className)
    }

    @Test
    fun anExpiredTokenIsRefreshedOnceAndTheRequestGoesThrough() {
        val tokens = AuthTokenRepository()
        val old = tokens.getActiveToken()!!
        // Setting nextRefresh one millisecond in the past marks the stored token as due for
        // refresh before the next request.
        tokens.saveToken(old.apply { nextRefresh = Date().time - 1 })

        var synced = 0
        // The two syncs run one after the other: the wait needs synced to reach 1 and then 2, so
        // the second starts only after the first succeeded. A failure reaches the error callback
        // and is rethrown there.
        repeat(2) {
            UseCaseHandler.getInstance().execute(SyncBooksUseCase(), { synced++ }, { throw it })
            awaitMain { synced == it + 1 }
        }
        val refreshed = tokens.getActiveToken()!!
        assertNotEquals(old.accessToken, refreshed.accessToken)
        assertEquals(email, refreshed.email)
        assertTrue(refreshed.nextRefresh!! > Date().time)
        // The old refresh token is refused and the new one accepted, so the refresh replaced the
        // refresh token. The unchanged device set shows no second device was registered.
        assertEquals(400, refreshGrant(old.refreshToken).code())
        assertEquals(200, refreshGrant(refreshed.refreshToken).code())
        assertEquals(setOf(OrtusApplication.deviceId), server.devicesOf(email))
    }

    @Test
    fun aRevokedRefreshTokenLogsOutToLoginWithTheMessage() {
        val tokens = AuthTokenRepository()
        val token = tokens.getActiveToken()!!
        // Revokes the refresh token directly on the server, so the app still holds a token that
        // the server no longer honours.
        OkHttpClient().newCall(Request.Builder().url(server.url() + "connect/revocation")
                .post(FormBody.Builder().add("token", token.refreshToken).add("token_type_hint", "refresh_token")
                        .add("client_id", "ortus.android").add("client_secret", "ortus-android-secret").build()).build()).execute()
        // Marked as due, so the next refresh attempt will use the revoked refresh token.
        tokens.saveToken(token.apply { nextRefresh = Date().time - 1 })
        val library = openLibrary()

        // Sending the operation of the next scheduled alarm runs the app's pending work
        // immediately instead of waiting for the alarm time.
        val alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE) as android.app.AlarmManager)
        alarms.peekNextScheduledAlarm()!!.operation!!.send()

        val login = nextScreen(library)
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        // The login screen is built from the exact intent the library started, then the test waits
        // for the session-ended text to appear under its views.
        val loginScreen = screens.start(LoginActivity::class.java, login).get()
        awaitMain { "Your session has ended. Please log in again." in textsUnder(loginScreen.window.decorView) }
        assertNull(tokens.getActiveToken())
    }

    @Test
    fun aboutOpensTheAboutScreen() {
        val library = openLibrary()
        shadowOf(library).clickMenuItem(R.id.menu_all_about)
        // The about entry starts the reader library's PreferenceActivity. Its window must hold
        // exactly one text: the app name and the version on two lines.
        val about = screens.start(PreferenceActivity::class.java, nextScreen(library)).get()
        assertEquals(listOf("Ortus\nVersion 1.0"), textsUnder(about.window.decorView))
    }
}
