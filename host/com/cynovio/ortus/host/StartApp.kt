/*
 * Starts the app as its host here, Robolectric, runs it: the publisher server stand-in, then the
 * application and the launcher activity from the manifest, then the screen that the splash routes
 * to. Prints that screen's class and saves a PNG of it as target/start-screen.png.
 *
 * Usage (see README): mvn -q test-compile exec:exec@start [-Dport=PORT]
 */
package com.cynovio.ortus.host

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.provider.Settings
import org.robolectric.RuntimeEnvironment
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import server.ApiServer
import java.io.File
import kotlin.system.exitProcess

object StartApp {
    @JvmStatic
    fun main(args: Array<String>) {
        // The port comes from the port system property, default 8080. The server must be up before
        // the app starts, because its URL goes into the remote config written next.
        val server = ApiServer.start(System.getProperty("port", "8080").toInt(), File("stubs/server-data"))
        println("Publisher server stand-in: ${server.url()}")
        // The file holds one line, app_url set to the server URL. Its path is set on
        // FirebaseRemoteConfig.SETTING_PROPERTY before JUnitCore runs AppRun, so it is in place
        // when the app starts.
        val remoteConfig = File("target/start-remote-config.properties")
        remoteConfig.writeText("app_url=${server.url()}\n")
        System.setProperty(FirebaseRemoteConfig.SETTING_PROPERTY, remoteConfig.absolutePath)

        // AppRun runs in this process under its Robolectric runner. Failure traces are printed,
        // the server is stopped, and the exit code is 0 only when the run passed.
        val result = JUnitCore().run(AppRun::class.java)
        result.failures.forEach { println(it.trace) }
        server.stop()
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppRun {

    /**
     * Checks the condition, and between checks drains the main looper and sleeps 10 ms so that
     * posted work runs. After 30 s it throws IllegalStateException.
     */
    private fun runUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "The app did not get there in 30 s" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        // the device's id, which Robolectric's device lacks
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "5e1f2a3b4c5d6e7f")
        // The launcher activity is the one the manifest marks for launch; the !! fails at once if
        // there is none.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val launcher = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch).setup().get()
        println("Launcher activity: ${launcher.javaClass.name}")

        var next: Intent? = null
        // Robolectric only records the intents an activity starts. The loop waits until the splash
        // has recorded one, and the next line then builds and sets up that screen itself.
        runUntil { next = shadowOf(launcher).nextStartedActivity; next != null }
        val screen = Robolectric.buildActivity(Class.forName(next!!.component!!.className) as Class<Activity>, next).setup().get()
        runUntil { true }
        println("Screen: ${screen.javaClass.name}")

        val root = screen.window.decorView
        // The bitmap takes the decor view's laid-out size; createBitmap throws if either side is
        // 0.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/start-screen.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved ${png.path}")
    }
}
