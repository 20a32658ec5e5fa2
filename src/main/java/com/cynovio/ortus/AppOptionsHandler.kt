/*
 * Maps option-menu selections to actions. Logout runs LogoutUseCase with the download service
 * connection through the injected use-case handler, then asks the listener to show the login
 * screen. The about option only asks the listener for the about screen. OptionsListener leaves it
 * to the hosting screen to decide how those screens are shown.
 */
package com.cynovio.ortus

import android.view.MenuItem
import com.cynovio.holmes.commons.usecase.UseCaseHandler
import com.cynovio.ortus.authentication.domain.usecase.LogoutUseCase
import com.cynovio.ortus.injection.Injection
import com.cynovio.ortus.library.domain.service.DownloadServiceConnection
import com.cynovio.ortus.lsgh.R

/**
 * Helper class to handle the actions of this app options.
 */
class AppOptionsHandler(private val serviceConnection: DownloadServiceConnection, private var optionsListener: OptionsListener) {

    /** Resolved from the default bindings, falling back to the session bindings. */
    private val useCaseHandler: UseCaseHandler by Injection()

    /**
     * Returns true when the item was handled. A null item or an unrecognised id falls to the else
     * branch and returns false.
     */
    fun onOptionsItemSelected(item: MenuItem?): Boolean {
        var handled = true
        when (item?.itemId) {
            R.id.menu_all_logout -> {
                useCaseHandler.execute(LogoutUseCase(serviceConnection))
                optionsListener.showLoginScreen()
            }
            R.id.menu_all_about -> optionsListener.showAboutScreen()

            else -> {
                handled = false
            }
        }
        return handled
    }

    /**
     * "Facade" listener to call the activity callbacks depending on the selected options.
     */
    interface OptionsListener {

        /**
         * Show the about screen.
         */
        fun showAboutScreen()

        /**
         * Show the login screen.
         */
        fun showLoginScreen()
    }
}
