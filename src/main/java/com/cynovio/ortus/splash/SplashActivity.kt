/*
 * Serves as the splash screen. It binds the shared book collection service and only starts the
 * view model once that bind completes. The view model then routes through the Navigator callbacks
 * to the login screen, the library or the reader. The service is unbound when the activity is
 * destroyed.
 */
package com.cynovio.ortus.splash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.cynovio.holmes.commons.ui.activity.extensions.enableTransparentStatusBar
import com.cynovio.ortus.authentication.presentation.LoginActivity
import com.cynovio.ortus.extensions.mvvm.getViewModel
import com.cynovio.ortus.injection.Injection
import com.cynovio.ortus.library.presentation.LibraryActivity
import com.cynovio.ortus.lsgh.R

import org.geometerplus.android.fbreader.FBReader
import org.geometerplus.android.fbreader.libraryService.BookCollectionShadow
import org.geometerplus.zlibrary.ui.android.library.UncaughtExceptionHandler

class SplashActivity : AppCompatActivity(), SplashViewModel.Navigator {

	private lateinit var viewModel: SplashViewModel
	private val bookCollection: BookCollectionShadow by Injection<BookCollectionShadow>()

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// This is installed before layout and binding, so exceptions that go uncaught on any
		// thread from then on reach this handler.
		Thread.setDefaultUncaughtExceptionHandler(UncaughtExceptionHandler(this))
		setContentView(R.layout.activity_splash)

		viewModel = getViewModel(SplashViewModel::class.java)
		// This must be set before start can run, because the view model reports where to go only
		// through this navigator.
		viewModel.navigator = this
		// start runs inside the bind callback rather than directly, so navigation never begins
		// before the collection is bound.
		bookCollection.bindToService(this, Runnable { viewModel.start() })

		enableTransparentStatusBar()
	}

	override fun onDestroy() {
		super.onDestroy()
		// This pairs with the bindToService call in onCreate.
		bookCollection.unbind()
	}

	companion object {

		fun launchFrom(context: Context) {
			// NEW_TASK with CLEAR_TASK clears the current task, leaving the splash as its only
			// activity, and allows launching from a non-activity context.
			val intent = Intent(context, SplashActivity::class.java)
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
			context.startActivity(intent)
		}
	}

	override fun launchLoginScreen() {
		LoginActivity.launchFrom(this)
	}

	override fun launchLibraryScreen() {
		LibraryActivity.launchFrom(this)
	}

	override fun openBook() {
		startActivity(FBReader.defaultIntent(this))
	}
}
