/*
 * Drives the login screen under Robolectric against a local API server: enabling the button, a
 * successful login, refused logins, and the sign-up page shown in the activation web view. Screens
 * are reached the way the app reaches them: a screen is built, and the intent it started is used
 * to build the next activity, so each screen gets the extras its caller set. Input is typed into
 * the fields and the main looper is then idled. Messages are awaited by searching every text under
 * the window.
 */
package com.cynovio.ortus.authentication.presentation

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.cynovio.ortus.OrtusApplication
import com.cynovio.ortus.activation.presentation.ActivationActivity
import com.cynovio.ortus.authentication.datasource.AuthTokenRepository
import com.cynovio.ortus.library.presentation.LibraryActivity
import com.cynovio.ortus.lsgh.R
import com.cynovio.ortus.splash.SplashActivity
import com.cynovio.testing.TestApp
import com.cynovio.testing.awaitMain
import com.cynovio.testing.nextScreen
import com.cynovio.testing.textsUnder
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    /**
     * Each test instance gets its own server. setUp resets the app to use it, and tearDown stops
     * it.
     */
    private val server = TestApp.startServer().first

    @Before
    fun setUp() = TestApp.reset(server)

    @After
    fun tearDown() = server.stop()

    /**
     * Builds and sets up the activity named by the last intent that [from] started, passing that
     * same intent, and returns both. The cast to T is unchecked, so a wrong T fails only where the
     * result is used as T.
     */
    private fun <T : Activity> next(from: Activity): Pair<T, Intent> {
        val intent = nextScreen(from)
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()
        return activity to intent
    }

    /**
     * After a reset no token is stored, so the splash screen starts login, and that screen is
     * built here.
     */
    private fun loginScreen(): LoginActivity = next<LoginActivity>(Robolectric.buildActivity(SplashActivity::class.java).setup().get()).first

    private fun LoginActivity.type(email: String, password: String) {
        findViewById<EditText>(R.id.input_login_email).setText(email)
        findViewById<EditText>(R.id.input_login_password).setText(password)
        // Idling runs the work the field changes posted to the main thread, so later checks see
        // the updated screen.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun LoginActivity.logIn(email: String, password: String) {
        type(email, password)
        findViewById<TextView>(R.id.btn_login_login).performClick()
    }

    private fun LoginActivity.awaitMessage(message: String) =
            awaitMain { message in textsUnder(window.decorView) }

    @Test
    fun theLoginButtonIsEnabledOnlyWithBothFieldsFilledIn() {
        // The button is checked with neither field filled, with only the email, with only the
        // password (typing "" clears the email), and with both. Only the last case enables it.
        val login = loginScreen()
        val button = login.findViewById<TextView>(R.id.btn_login_login)
        assertFalse(button.isEnabled)
        login.type("reader@example.com", "")
        assertFalse(button.isEnabled)
        login.type("", "reading-room")
        assertFalse(button.isEnabled)
        login.type("reader@example.com", "reading-room")
        assertTrue(button.isEnabled)
    }

    @Test
    fun theRightPasswordReachesTheLibraryWithTheTokenStoredAndTheDeviceRegistered() {
        val login = loginScreen()
        login.logIn("reader@example.com", "reading-room")

        assertEquals(LibraryActivity::class.java.name, nextScreen(login).component!!.className)
        val token = AuthTokenRepository().getActiveToken()!!
        assertEquals("reader@example.com", token.email)
        // 3,500,000 ms is about 58 minutes, so nextRefresh must lie almost an hour after the
        // login.
        assertTrue("the token lives for the server's expires_in", token.nextRefresh!! > System.currentTimeMillis() + 3_500_000)
        // A successful login leaves exactly this device registered for the account.
        assertEquals(setOf(OrtusApplication.deviceId), server.devicesOf("reader@example.com"))
    }

    @Test
    fun refusedLoginsShowTheirMessageAndStayOnLogin() {
        val login = loginScreen()
        // Each case holds an email, a password and the message the refusal must show. All four run
        // one after another on the same login screen.
        val cases = listOf(
                Triple("reader@example.com", "wrong-password", "Invalid email or password."),
                Triple("locked@example.com", "reading-room", "Your account has been locked. Kindly approach the system administrator for assistance."),
                Triple("disabled@example.com", "reading-room", "Your account has been disabled. Kindly approach the system administrator for assistance."),
                Triple("nodevices@example.com", "reading-room", "This account may use 0 devices. Remove a device from your account to read on this one."))
        for ((email, password, message) in cases) {
            login.logIn(email, password)
            login.awaitMessage(message)
        }
        // After all the refusals, no activity was started and no token was stored.
        assertNull(shadowOf(login).nextStartedActivity)
        assertNull(AuthTokenRepository().getActiveToken())
    }

    @Test
    fun signingUpOnTheServersPageReturnsToLoginWithTheConfirmation() {
        val login = loginScreen()
        login.findViewById<TextView>(R.id.btn_login_activate).performClick()
        // Tapping activate starts the activation screen, which is built from that intent.
        val (activation, _) = next<ActivationActivity>(login)

        val webView = activation.findViewById<WebView>(R.id.webview_activation)
        val signUpUrl = shadowOf(webView).lastLoadedUrl
        assertEquals(server.url() + "account/SignUp", signUpUrl)
        // Redirects are turned off so the POST's Location header can be read instead of followed.
        val client = OkHttpClient.Builder().followRedirects(false).build()
        assertTrue(client.newCall(Request.Builder().url(signUpUrl).build()).execute().body()!!.string().contains("<form"))
        val created = client.newCall(Request.Builder().url(signUpUrl)
                .post(FormBody.Builder().add("email", "new.reader@example.com").add("password", "a-new-password").build()).build()).execute()
        val successUrl = server.url().removeSuffix("/") + created.header("Location")!!

        // Passing the success URL to the web view's client takes the place of the page
        // redirecting. The client must report it handled the URL, start login, and finish the
        // activation screen.
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, successUrl))
        next<LoginActivity>(activation).first.awaitMessage("A confirmation link has been sent to your e-mail")
        assertTrue(activation.isFinishing)
    }
}
