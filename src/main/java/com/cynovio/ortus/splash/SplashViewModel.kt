/*
 * Decides where the app goes after the splash screen: it loads remote config, then checks for a
 * logged-in user, then asks the navigator to open the login screen, the recent book or the
 * library. Success and failure of the config load both continue to the user check, so a config
 * error never stops navigation. Every route ends in a navigator call.
 */
package com.cynovio.ortus.splash

import android.arch.lifecycle.ViewModel
import com.cynovio.holmes.commons.data.source.LoadDataCallback
import com.cynovio.holmes.commons.logs.Logger
import com.cynovio.holmes.commons.usecase.UseCaseHandler
import com.cynovio.holmes.commons.usecase.UseCaseResponse
import com.cynovio.ortus.authentication.domain.usecase.CheckForLoggedInUserUseCase
import com.cynovio.ortus.data.remoteconfig.FirebaseRemoteConfigRepository
import com.cynovio.ortus.injection.Injection
import com.cynovio.ortus.lsgh.R
import org.geometerplus.android.fbreader.libraryService.BookCollectionShadow

/**
 * ViewModel that holds presentation logic for the splash screen.
 */
class SplashViewModel @JvmOverloads constructor(
        useCaseHandler: UseCaseHandler? = null
) : ViewModel() {

    private val useCaseHandler by Injection<UseCaseHandler>(useCaseHandler)
    private val bookCollection by Injection<BookCollectionShadow>()

    /**
     * Must be assigned before the use case callbacks run, since reading an unassigned lateinit
     * property throws.
     */
    lateinit var navigator: Navigator

    fun start() {
        FirebaseRemoteConfigRepository(R.xml.remote_config_defaults).load(object : LoadDataCallback<Void?> {
            override fun onSuccess(data: Void?) {
                Logger.d(TAG, "Remote config loaded")
                checkLoggedInUser()
            }

            override fun onFailure(e: Exception) {
                Logger.w(TAG, "Failed to load remote config. Using default config")
                checkLoggedInUser()
            }
        })
    }

    private fun checkLoggedInUser() {
        useCaseHandler.execute(
                CheckForLoggedInUserUseCase(),
                ::onGetLoggedInUserSuccess,
                ::onGetLoggedInUserFailed
        )
    }

    private fun onGetLoggedInUserSuccess(response: UseCaseResponse<String?>?) {
        Logger.d(TAG, response?.responseValue?:"null")
        // Treats a null response, a null value and an empty or whitespace-only string alike as no
        // logged-in user, e.g. "  " leads to the login screen.
        if (response?.responseValue.isNullOrBlank()) {
            onLoggedInUserUnAvailable()
        } else {
            onLoggedInUserAvailable()
        }
    }

    private fun onGetLoggedInUserFailed(error: Exception) {
        // A failed lookup is handled the same as having no user, so the user still lands on the
        // login screen.
        Logger.e(TAG, error.message ?: "Unknown error occurred while getting logged-in user", error)
        onLoggedInUserUnAvailable()
    }

    private fun onLoggedInUserAvailable() {
        // Asks for the recent book at index 0; if one exists the reader opens it directly,
        // otherwise the library screen is shown.
        if (bookCollection.getRecentBook(0) != null) navigator.openBook()
        else navigator.launchLibraryScreen()
    }

    private fun onLoggedInUserUnAvailable() {
        navigator.launchLoginScreen()
    }

    interface Navigator {
        fun launchLibraryScreen()
        fun launchLoginScreen()
        fun openBook()
    }

    companion object {
        val TAG: String = SplashViewModel::class.java.simpleName
    }
}
