package com.cynovio.testing

import com.cynovio.ortus.authentication.datasource.AuthTokenRepository
import com.cynovio.ortus.authentication.domain.model.AuthenticationToken
import com.cynovio.ortus.injection.Injection
import com.cynovio.ortus.injection.InjectionDefaultBindings
import com.github.salomonbrys.kodein.Kodein
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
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
