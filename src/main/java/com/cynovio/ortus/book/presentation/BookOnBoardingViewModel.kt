/*
 * Decides whether to show the tap-center on-boarding hint and saves when it is completed. start
 * checks for a logged-in user, then restores the completion flag from the session config. It then
 * attaches an observer that saves each change of that flag through the session manager.
 * onTapCenterClicked marks the flag completed, which reaches the session only through that
 * observer.
 */
package com.cynovio.ortus.book.presentation

import android.arch.lifecycle.ViewModel
import com.cynovio.holmes.commons.logs.Logger
import com.cynovio.holmes.commons.usecase.UseCaseHandler
import com.cynovio.ortus.authentication.domain.usecase.CheckForLoggedInUserUseCase
import com.cynovio.ortus.extensions.mvvm.mutableLiveDataOf
import com.cynovio.ortus.injection.Injection
import com.cynovio.ortus.livedata.ObservableMutableLiveData
import com.cynovio.ortus.session.domain.SessionManager
import com.cynovio.ortus.session.domain.model.BookOnBoardingConfig

class BookOnBoardingViewModel(useCaseHandler: UseCaseHandler? = null) : ViewModel() {

    private val sessionManager: SessionManager by Injection<SessionManager>()
    private val useCaseHandler: UseCaseHandler by Injection(useCaseHandler)

    val isTapCenterCompleted: ObservableMutableLiveData<Boolean> = mutableLiveDataOf(false)
    val showTapCenterBookOnBoarding: ObservableMutableLiveData<Boolean> = mutableLiveDataOf(false)


    fun start() {

        // Only a logged-in user gets the on-boarding state restored and shown
        useCaseHandler.execute(CheckForLoggedInUserUseCase(), {
            val userEmail = it?.responseValue
            // Without a user email, nothing is restored, observed or shown.
            if (userEmail.isNullOrBlank()) return@execute

            sessionManager.sessionConfig?.let {
                isTapCenterCompleted.value = it.bookOnBoardingConfig.isTapCenterCompleted
            }
            setupObservers()

            // Comparing with true also treats an unset (null) flag as not completed, so the hint
            // is shown.
            if (isTapCenterCompleted.value != true) {
                showTapCenterBookOnBoarding.value = true
            }
        })

    }

    private fun setupObservers() {
        isTapCenterCompleted.observeForever {
            saveConfig()
        }
    }

    private fun saveConfig() {
        Logger.d(TAG, "Update session config")
        sessionManager.update(BookOnBoardingConfig(isTapCenterCompleted.value!!))
    }

    fun onTapCenterClicked() {
        // Saving happens through the observer from setupObservers, so nothing is saved before
        // start has found a logged-in user.
        isTapCenterCompleted.value = true
    }

    companion object {
        private var TAG = BookOnBoardingViewModel::class.java.simpleName
    }
}
