/*
 * Holds one user's session state. startSession gives the user key to the realm config builder,
 * schedules book syncing, and loads the stored SessionConfig, or creates and saves one if none
 * exists. Each update overload copies fields into the held config and saves it through
 * SaveSessionConfigUseCase, getting the config from requireSessionConfig. endSession saves the
 * config, closes the download connection, cancels syncing and clears the user key in this class
 * and in the builder.
 */
package com.cynovio.ortus.session.domain

import com.cynovio.holmes.commons.extensions.any.ifNotNull
import com.cynovio.holmes.commons.usecase.UseCaseHandler
import com.cynovio.holmes.commons.usecase.UseCaseRequest
import com.cynovio.ortus.authentication.datasource.AuthTokenRepository
import com.cynovio.ortus.data.database.UserBoundRealmConfigBuilder
import com.cynovio.ortus.injection.Injection
import com.cynovio.ortus.library.backgroundservice.SyncBooksService
import com.cynovio.ortus.library.domain.service.DownloadServiceConnection
import com.cynovio.ortus.session.datasource.SessionConfigRepository
import com.cynovio.ortus.session.domain.model.BookOnBoardingConfig
import com.cynovio.ortus.session.domain.model.FeatureDiscoveryConfig
import com.cynovio.ortus.session.domain.model.LibraryConfig
import com.cynovio.ortus.session.domain.model.SessionConfig

class SessionManager {
    private val realmConfigBuilder: UserBoundRealmConfigBuilder by Injection<UserBoundRealmConfigBuilder>()
    private val sessionConfigRepo: SessionConfigRepository by Injection<SessionConfigRepository>()
    private val authTokenRepo: AuthTokenRepository by Injection<AuthTokenRepository>()
    private val useCaseHandler: UseCaseHandler by Injection<UseCaseHandler>()

    var downloadServiceConnection: DownloadServiceConnection? = null
    var sessionConfig: SessionConfig? = null
        private set

    private var userKey: String? = null

    fun startSession(userKey: String) {
        // A repeated call with the same key does nothing, so syncing is not rescheduled. A
        // different key replaces the session in place, without the save and cleanup that
        // endSession does.
        if (this.userKey != userKey) {
            this.userKey = userKey
            realmConfigBuilder.userKey = userKey // bind the realm configuration to this user
            SyncBooksService.scheduleNextSync()
            // This read comes after the builder has been given the new key.
            sessionConfig = sessionConfigRepo.getSessionConfig()

            // With no stored config, a new SessionConfig for this key is built and saved at once,
            // so later calls find one.
            if (sessionConfig == null) {
                sessionConfig = SessionConfig(userKey)
                useCaseHandler.execute(SaveSessionConfigUseCase(), UseCaseRequest(sessionConfig!!))
            }
        }
    }

    fun update(libraryConfig: LibraryConfig) {
        // The fields are copied into the existing libraryConfig object rather than swapping in the
        // caller's object.
        requireSessionConfig().libraryConfig.apply {
            filters = libraryConfig.filters
            isFilteredByDownload = libraryConfig.isFilteredByDownload
            isListView = libraryConfig.isListView
            isSortAscending = libraryConfig.isSortAscending
            sortField = libraryConfig.sortField
        }

        useCaseHandler.execute(SaveSessionConfigUseCase(), UseCaseRequest(sessionConfig!!))
    }

    fun update(featureDiscoveryConfig: FeatureDiscoveryConfig) {
        requireSessionConfig().featureDiscoveryConfig.apply {
            isBookDownloadCompleted = featureDiscoveryConfig.isBookDownloadCompleted
            isFilterCompleted = featureDiscoveryConfig.isFilterCompleted
            isSortCompleted = featureDiscoveryConfig.isSortCompleted
            isSwitchViewCompleted = featureDiscoveryConfig.isSwitchViewCompleted
            isTapCenterCompleted = featureDiscoveryConfig.isTapCenterCompleted
        }

        useCaseHandler.execute(SaveSessionConfigUseCase(), UseCaseRequest(sessionConfig!!))
    }

    fun update(bookOnBoardingConfig: BookOnBoardingConfig) {
        // Only isTapCenterCompleted is taken from the argument.
        requireSessionConfig().apply {
            this.bookOnBoardingConfig.isTapCenterCompleted = bookOnBoardingConfig.isTapCenterCompleted
            useCaseHandler.execute(SaveSessionConfigUseCase(), UseCaseRequest(sessionConfig!!))
        }
    }

    fun endSession() {
        // This save goes straight to the repository, not through the use case.
        sessionConfig.ifNotNull { sessionConfigRepo.save(sessionConfig!!) }
        downloadServiceConnection?.close()
        SyncBooksService.cancelScheduledSync()
        userKey = null
        realmConfigBuilder.userKey = null
        sessionConfig = null
    }

    /**
     * Returns the held config, or reloads it when it is missing. If no user key is set, it uses
     * the email of the active auth token, which may be null. Unlike startSession, it never creates
     * a config: it throws IllegalStateException when the repository returns none.
     */
    private fun requireSessionConfig(): SessionConfig {
        return if (sessionConfig != null) {
            sessionConfig!!
        } else {
            if (userKey == null) {
                userKey = authTokenRepo.getActiveToken()?.email
                realmConfigBuilder.userKey = userKey
            }

            sessionConfig = sessionConfigRepo.getSessionConfig()
            return if (sessionConfig == null) throw IllegalStateException("Session config cannot be null") else sessionConfig!!
        }
    }

}
