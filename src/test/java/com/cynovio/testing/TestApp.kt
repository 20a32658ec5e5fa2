package com.cynovio.testing

import android.provider.Settings
import com.cynovio.holmes.commons.data.source.LoadDataCallback
import com.cynovio.holmes.commons.usecase.UseCaseHandler
import com.cynovio.holmes.commons.usecase.UseCaseRequest
import com.cynovio.ortus.authentication.datasource.AuthTokenRepository
import com.cynovio.ortus.authentication.domain.model.AuthenticationToken
import com.cynovio.ortus.authentication.domain.model.Credentials
import com.cynovio.ortus.authentication.domain.usecase.LoginUseCase
import com.cynovio.ortus.data.remoteconfig.FirebaseRemoteConfigRepository
import com.cynovio.ortus.injection.Injection
import com.cynovio.ortus.injection.InjectionDefaultBindings
import com.cynovio.ortus.library.domain.service.EBookDownloadService
import com.cynovio.ortus.library.domain.usecase.SyncBooksUseCase
import com.cynovio.ortus.lsgh.R
import com.github.salomonbrys.kodein.Kodein
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.io.File
import java.nio.file.Files
import java.util.Date
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.ApiServer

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

/** The texts of the TextViews under [view] that are shown. */
fun textsUnder(view: android.view.View): List<String> = when {
    !view.isShown -> emptyList()
    view is android.view.ViewGroup -> (0 until view.childCount).flatMap { textsUnder(view.getChildAt(it)) }
    view is android.widget.TextView -> listOf(view.text.toString())
    else -> emptyList()
}

/** Saves a picture of [activity]'s window as target/screenshots/[name].png. */
fun screenshot(activity: android.app.Activity, name: String) {
    val root = activity.window.decorView
    val bitmap = android.graphics.Bitmap.createBitmap(root.width, root.height, android.graphics.Bitmap.Config.ARGB_8888)
    root.draw(android.graphics.Canvas(bitmap))
    val file = File("target/screenshots/$name.png")
    file.parentFile.mkdirs()
    file.outputStream().use { bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
}

/**
 * Signs [email] in through the app's own login and first sync, as the login screen does after the
 * splash screen has loaded the remote config.
 */
fun signIn(email: String, password: String = "reading-room") {
    var error: Exception? = null
    var done = false
    FirebaseRemoteConfigRepository(R.xml.remote_config_defaults).load(object : LoadDataCallback<Void?> {
        override fun onSuccess(data: Void?) { done = true }
        override fun onFailure(e: Exception) { error = e }
    })
    awaitMain { done || error != null }
    done = false
    val handler = UseCaseHandler.getInstance()
    handler.execute(LoginUseCase(), UseCaseRequest(Credentials(email, password)), {
        handler.execute(SyncBooksUseCase(), { done = true }, { error = it })
    }, { error = it })
    awaitMain { done || error != null }
    error?.let { throw it }
}

/**
 * Android binds a service by creating it and asking it for its binder; Robolectric, the host here,
 * leaves that to its user, so the app's download service is created and bound here.
 */
fun hostDownloadService() {
    val app = RuntimeEnvironment.getApplication()
    val intent = android.content.Intent(app, EBookDownloadService::class.java)
    val service = org.robolectric.Robolectric.buildService(EBookDownloadService::class.java, intent).create().get()
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.component, service.onBind(intent))
}

/** Activities a test starts, destroyed at its end so that no listener outlives it. */
class Screens {
    private val controllers = mutableListOf<org.robolectric.android.controller.ActivityController<*>>()

    fun <T : android.app.Activity> start(type: Class<T>, intent: android.content.Intent? = null): org.robolectric.android.controller.ActivityController<T> =
            org.robolectric.Robolectric.buildActivity(type, intent).setup().also { controllers += it }

    fun destroyAll() {
        controllers.reversed().forEach { controller ->
            if (!controller.get().isDestroyed) controller.pause().stop().destroy()
        }
        controllers.clear()
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }
}

/** The pop-up menu on screen, its items by title. */
fun pickFromPopup(title: String) {
    val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
    val list = popup.contentView as? android.widget.ListView
            ?: (popup.contentView as android.view.ViewGroup).let { group -> (0 until group.childCount).map { group.getChildAt(it) }.first { it is android.widget.ListView } as android.widget.ListView }
    val position = (0 until list.adapter.count).first { (list.adapter.getItem(it) as android.view.MenuItem).title.toString() == title }
    list.performItemClick(null, position, list.adapter.getItemId(position))
    shadowOf(android.os.Looper.getMainLooper()).idle()
}

/**
 * FileProvider keeps the paths it resolved for an authority in a static cache; on a device the
 * files folder never moves, but each Robolectric test has its own, so the cache is emptied here.
 */
fun forgetFileProviderPaths() {
    val cache = android.support.v4.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
    (cache.get(null) as MutableMap<*, *>).clear()
}

/** The next screen that [from] starts, once it has. */
fun nextScreen(from: android.app.Activity): android.content.Intent {
    var intent: android.content.Intent? = null
    awaitMain { intent = shadowOf(from).nextStartedActivity; intent != null }
    return intent!!
}
