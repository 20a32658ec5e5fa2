package com.cynovio.testing

import android.provider.Settings
import com.cynovio.ortus.authentication.datasource.AuthTokenRepository
import com.cynovio.ortus.authentication.domain.model.AuthenticationToken
import com.cynovio.ortus.injection.Injection
import com.cynovio.ortus.injection.InjectionDefaultBindings
import com.github.salomonbrys.kodein.Kodein
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.robolectric.RuntimeEnvironment
import server.ApiServer
import java.io.File
import java.nio.file.Files
import java.util.Date

/**
 * What each app test starts from: fresh singletons, and the remote config setting pointing at
 * [server] when one is given, or absent.
 */
object TestApp {
    fun reset(server: ApiServer? = null) {
        Injection.defaultBindings = Kodein(init = InjectionDefaultBindings)
        // the device's id, which Robolectric's device lacks
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "5e1f2a3b4c5d6e7f")
        if (server == null) {
            System.clearProperty(FirebaseRemoteConfig.SETTING_PROPERTY)
        } else {
            val settings = File.createTempFile("remote-config", ".properties")
            settings.writeText("app_url=${server.url()}\nlibrary_refresh_interval=3600\n")
            System.setProperty(FirebaseRemoteConfig.SETTING_PROPERTY, settings.path)
        }
    }

    /** The publisher server stand-in on a free port, serving a copy of stubs/server-data. */
    fun startServer(): Pair<ApiServer, File> {
        val data = Files.createTempDirectory("server-data").toFile()
        File("stubs/server-data").copyRecursively(data)
        return ApiServer.start(0, data) to data
    }

    fun storeToken(email: String, nextRefresh: Long = Date().time + 3_600_000) =
            AuthTokenRepository().saveToken(AuthenticationToken(email, "access", "refresh", 3600, nextRefresh))
}

/** Every TextView text under [view]. */
fun textsUnder(view: android.view.View): List<String> = when (view) {
    is android.view.ViewGroup -> (0 until view.childCount).flatMap { textsUnder(view.getChildAt(it)) }
    is android.widget.TextView -> listOf(view.text.toString())
    else -> emptyList()
}
