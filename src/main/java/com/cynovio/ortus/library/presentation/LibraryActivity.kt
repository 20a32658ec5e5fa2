/*
 * Hosts the library screen: it creates LibraryViewModel, registers itself as its navigator, adds
 * LibraryFragment, and turns the view model's LiveData and navigation calls into snackbars,
 * toolbar text and other activities. The download service is bound on every start and unbound on
 * every stop. Book loading waits for the bind callback, so the view model's download listeners are
 * attached before books load.
 */
package com.cynovio.ortus.library.presentation

import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.support.design.widget.Snackbar
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import com.cynovio.holmes.commons.ui.util.ActivityUtils
import com.cynovio.holmes.commons.ui.widget.extensions.view.addCallbacks
import com.cynovio.ortus.authentication.presentation.LoginActivity
import com.cynovio.ortus.extensions.mvvm.getViewModel
import com.cynovio.ortus.library.domain.service.DownloadServiceConnection
import com.cynovio.ortus.library.presentation.model.BookViewModel
import com.cynovio.ortus.lsgh.R
import com.cynovio.ortus.splash.SplashActivity
import org.geometerplus.android.fbreader.FBReader
import org.geometerplus.android.fbreader.preferences.PreferenceActivity
import org.geometerplus.zlibrary.ui.android.library.UncaughtExceptionHandler

class LibraryActivity : AppCompatActivity(),
    LibraryViewModel.Navigator, LibraryFragment.FragmentInteractionListener {
    companion object {
        private const val FRAGMENT_TAG = "com.cynovio.holmes.LIBRARY_FRAGMENT"

        fun launchFrom(context: Context) {
            val intent = Intent(context, LibraryActivity::class.java)
            // Clearing the existing task leaves the library as the only screen on the back stack.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            context.startActivity(intent)
        }
    }

    private lateinit var viewModel: LibraryViewModel
    val serviceConnection = DownloadServiceConnection()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This replaces the process-wide default handler, so an uncaught crash on any thread goes
        // to this handler.
        Thread.setDefaultUncaughtExceptionHandler(UncaughtExceptionHandler(this))
        viewModel = getViewModel(LibraryViewModel::class.java)
        viewModel.navigator = this
        viewModel.downloadService = serviceConnection
        viewModel.start()

        setContentView(R.layout.activity_library)

        val fragment = LibraryFragment.createFragment()

        ActivityUtils.addFragment(supportFragmentManager, R.id.library_container, fragment, FRAGMENT_TAG)

        setupViewModelObservers()
    }

    override fun onStart() {
        super.onStart()
        // The lambda runs only after the service connects, so attaching listeners and loading
        // books happen again after each bind made in onStart.
        serviceConnection.bindToService(this) {
            viewModel.attachDownloadListeners()
            viewModel.loadBooks()
        }
    }

    override fun onStop() {
        super.onStop()
        serviceConnection.unbind(this)
    }

    override fun setToolbar(toolbar: Toolbar) {
        setSupportActionBar(toolbar)
    }

    private fun setupViewModelObservers() {
        viewModel.apply {
            // Clearing the value after showing it stops a LiveData replay on restart from showing
            // the same message again; the blank check ignores the null that the clearing emits.
            errorMessage.observe(this@LibraryActivity, Observer {
                if (it != null && it.isNotBlank()) {
                    Snackbar.make(findViewById<CoordinatorLayout>(org.geometerplus.zlibrary.ui.android.R.id.grp_library_root), it, Snackbar.LENGTH_LONG).show()
                    errorMessage.value = null
                }
            })
            screenTitle.observe(this@LibraryActivity, Observer {
                // A null or blank title leaves the current toolbar text as it is.
                if (it != null && it.isNotBlank()) {
                    supportActionBar?.title = it
                    supportActionBar?.subtitle = it
                }
            })
        }
    }

    override fun launchBookScreen(url: String) {
        startActivity(FBReader.getOpenUrlIntent(this, url))
    }

    override fun launchLoginScreen(errorMessage: String?) {
        LoginActivity.launchFrom(this, errorMessage = errorMessage)
    }

    override fun launchSplashScreen() {
        SplashActivity.launchFrom(this)
    }

    override fun launchAboutScreen() {
        PreferenceActivity.launchAboutScreenFrom(this)
    }

    /**
     * The message appears before the removal is final; the view model is told the outcome only
     * when the snackbar is dismissed.
     */
    override fun showRemoveDownloadConfirmationFor(book: BookViewModel) {
        val snackbar = Snackbar.make(findViewById<CoordinatorLayout>(org.geometerplus.zlibrary.ui.android.R.id.grp_library_root), "E-Book Download Removed", Snackbar.LENGTH_LONG)

        snackbar.setAction("Undo") { viewModel.onRemoveDownloadDenied(book) }
        // Every dismissal except one caused by the Undo action confirms the removal, including
        // timeout, swipe or being replaced by another snackbar.
        snackbar.addCallbacks { _, event ->
            when (event) {
                Snackbar.Callback.DISMISS_EVENT_ACTION -> {
                    // Undo was pressed; the action listener already handled it
                }
                else -> viewModel.onRemoveDownloadConfirmed(book)
            }
        }.show()
    }
}
