/*
 * Drives the library's feature-discovery hints as a chain: each user event marks one step done
 * and, unless the next step was already done, sets the flag that shows the next hint. start()
 * loads the saved step flags from the session config and only then attaches observers, so every
 * later change to any flag writes all four back through the session manager. The UI reacts to the
 * public show flags.
 */
package com.cynovio.ortus.library.presentation

import android.arch.lifecycle.ViewModel
import com.cynovio.holmes.commons.logs.Logger
import com.cynovio.ortus.extensions.mvvm.mutableLiveDataOf
import com.cynovio.ortus.injection.Injection
import com.cynovio.ortus.session.domain.SessionManager
import com.cynovio.ortus.session.domain.model.FeatureDiscoveryConfig

class LibraryOnBoardingViewModel: ViewModel() {
    private val sessionManager: SessionManager by Injection()

    /**
     * The step flags start false and are only ever set to true here, which keeps the non-null
     * assertions in saveConfig valid.
     */
    private val isSwitchViewCompleted = mutableLiveDataOf(false)
    private val isFilterCompleted = mutableLiveDataOf(false)
    private val isSortCompleted = mutableLiveDataOf(false)
    private val isBookDownloadCompleted = mutableLiveDataOf(false)

    val showBookFeatureDiscovery = mutableLiveDataOf(false)
    val showSwitchFeatureDiscovery = mutableLiveDataOf(false)
    val showFilterFeatureDiscovery = mutableLiveDataOf(false)
    val showSortFeatureDiscovery = mutableLiveDataOf(false)

    fun start() {
        Logger.d(TAG, "start")
        sessionManager.sessionConfig?.featureDiscoveryConfig?.let {
            isSwitchViewCompleted.value = it.isSwitchViewCompleted
            isFilterCompleted.value = it.isFilterCompleted
            isSortCompleted.value = it.isSortCompleted
            isBookDownloadCompleted.value = it.isBookDownloadCompleted
            // Observers are attached only after loading, and only when a config exists;
            // observeForever delivers the current value at once, so registering causes an
            // immediate save per flag.
            setupObservers()
        }
    }

    // Persist the session config whenever any onboarding step changes
    private fun setupObservers() {
        isSwitchViewCompleted.observeForever { saveConfig() }
        isFilterCompleted.observeForever { saveConfig() }
        isSortCompleted.observeForever { saveConfig() }
        isBookDownloadCompleted.observeForever { saveConfig() }
    }

    private fun saveConfig() {
        Logger.d(TAG, "Update session config")
        sessionManager.update(
            FeatureDiscoveryConfig(
                isSwitchViewCompleted.value!!,
                isFilterCompleted.value!!,
                isSortCompleted.value!!,
                isBookDownloadCompleted.value!!)
        )
    }

    fun onBooksLoaded() {
        Logger.d(TAG, "onBooksLoaded event triggered")
        // A step finished in an earlier session suppresses its hint.
        if (isBookDownloadCompleted.value == true) return
        showBookFeatureDiscovery.value = true
    }

    fun onBookClicked() {
        Logger.d(TAG, "onBookClicked event triggered")
        isBookDownloadCompleted.value = true
        // For example, tapping a book when the view switch was already completed records the
        // download but shows no further hint, so the chain stops here.
        if (isSwitchViewCompleted.value == true) return
        showSwitchFeatureDiscovery.value = true
    }

    fun onBookViewSwitched() {
        Logger.d(TAG, "onBookViewSwitched event triggered")
        isSwitchViewCompleted.value = true
        if (isFilterCompleted.value == true) return
        showFilterFeatureDiscovery.value = true
    }

    fun onFilterDismissed() {
        Logger.d(TAG, "onFilterDismissed event triggered")
        isFilterCompleted.value = true
        if (isSortCompleted.value == true) return
        showSortFeatureDiscovery.value = true
    }

    fun onSortDismissed() {
        Logger.d(TAG, "onSortDismissed event triggered")
        // Sort is the final step, so no hint follows.
        isSortCompleted.value = true
    }

    companion object {
        private var TAG = LibraryOnBoardingViewModel::class.java.simpleName
    }
}
