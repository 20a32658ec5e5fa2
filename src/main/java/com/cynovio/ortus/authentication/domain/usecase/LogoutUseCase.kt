/*
 * Logs the user out. It unregisters this device, revokes the active auth token, then stops pending
 * downloads, deletes the stored token and ends the session before reporting success. Each
 * collaborator comes from a getter that checks a test override first and otherwise looks it up in
 * the Kodein containers. Only a failed revoke stops the local cleanup.
 */
package com.cynovio.ortus.authentication.domain.usecase

import com.cynovio.holmes.commons.extensions.any.ifNotNull
import com.cynovio.holmes.commons.logs.Logger
import com.cynovio.holmes.commons.usecase.UseCaseNoPayload
import com.cynovio.holmes.commons.usecase.UseCaseRequest
import com.cynovio.holmes.commons.usecase.UseCaseResponse
import com.cynovio.ortus.OrtusApplication
import com.cynovio.ortus.authentication.api.RevokeTokenApi
import com.cynovio.ortus.authentication.api.UnregisterDeviceApi
import com.cynovio.ortus.authentication.datasource.AuthTokenRepository
import com.cynovio.ortus.injection.Injection
import com.cynovio.ortus.library.domain.service.DownloadServiceConnection
import com.cynovio.ortus.session.domain.SessionManager
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.TypeReference

/**
 * Allow to logout by revoking tokens and cleaning session as well.
 *
 * @property serviceConnection The service connection for download service, use to stop the
 * downloading when the user logs out.
 */
class LogoutUseCase(private val serviceConnection: DownloadServiceConnection?) :
    UseCaseNoPayload<UseCaseRequest<Void>, UseCaseResponse<Void>>() {

    /**
     * Token repository handler.
     */
    private val authTokenRepositoryInjection = Injection<AuthTokenRepository>()

    /**
     * Revoke token API.
     */
    private val revokeTokenApiInjection = Injection<RevokeTokenApi>()

    /**
     * Unregister device API.
     */
    private val unregisterDeviceApiInjection = Injection<UnregisterDeviceApi>()

    /**
     * Session manager handler.
     */
    private val sessionManagerInjection = Injection<SessionManager>()

    /**
     * A failed device unregistration is only logged, but a failed revoke reports failure and
     * returns. In that case the stored token and the session stay as they were.
     */
    override fun executeUseCase() {
        // The token is read before any network call, so the same token is revoked and later
        // deleted.
        val currentToken = authTokenRepository.getActiveToken()
        try {
            try {
                unregisterDeviceApi(OrtusApplication.deviceId)
            } catch (unregisterError: Exception) {
                Logger.w(TAG, "Unregistration failed", unregisterError)
            } finally {
                // Because this is in the finally block, the revoke is attempted whether or not
                // unregistration threw. Its own exception reaches the outer catch.
                revokeTokenApi(currentToken)
            }
        } catch (revokeError: Exception) {
            useCaseCallback?.onFailure(revokeError)
            // Returning here skips the downloads, token and session cleanup below.
            return
        }
        // When no service connection was given, downloads are left running.
        serviceConnection?.endAllPendingDownload()
        // The token is deleted before the session ends, and only after the server revoke
        // succeeded.
        authTokenRepository.deleteActiveToken()
        sessionManager.endSession()
        useCaseCallback?.onSuccess()
    }

    /**
     * The getter runs on every access, so each use does a fresh resolution. The override is passed
     * to ifNotNull together with a container lookup. That lookup tries the default bindings first
     * and, on NotFoundException, the session bindings.
     */
    private val authTokenRepository: AuthTokenRepository
        get() {
            return authTokenRepositoryInjection.override.ifNotNull(
                try {
                    Injection.defaultBindings.kodein.Instance(object : TypeReference<AuthTokenRepository>() {}, null)
                } catch (e: Kodein.NotFoundException) {
                    Injection.sessionBindings.kodein.Instance(object : TypeReference<AuthTokenRepository>() {}, null)
                }
            ) { it }
        }
    /**
     * Resolved the same way as the token repository: override, then default bindings, then session
     * bindings.
     */
    private val revokeTokenApi: RevokeTokenApi
        get() {
            return revokeTokenApiInjection.override.ifNotNull(
                try {
                    Injection.defaultBindings.kodein.Instance(object : TypeReference<RevokeTokenApi>() {}, null)
                } catch (e: Kodein.NotFoundException) {
                    Injection.sessionBindings.kodein.Instance(object : TypeReference<RevokeTokenApi>() {}, null)
                }
            ) { it }
        }
    /**
     * Resolved the same way as the token repository: override, then default bindings, then session
     * bindings.
     */
    private val unregisterDeviceApi: UnregisterDeviceApi
        get() {
            return unregisterDeviceApiInjection.override.ifNotNull(
                try {
                    Injection.defaultBindings.kodein.Instance(object : TypeReference<UnregisterDeviceApi>() {}, null)
                } catch (e: Kodein.NotFoundException) {
                    Injection.sessionBindings.kodein.Instance(object : TypeReference<UnregisterDeviceApi>() {}, null)
                }
            ) { it }
        }
    /**
     * Resolved the same way as the token repository: override, then default bindings, then session
     * bindings.
     */
    private val sessionManager: SessionManager
        get() {
            return sessionManagerInjection.override.ifNotNull(
                try {
                    Injection.defaultBindings.kodein.Instance(object : TypeReference<SessionManager>() {}, null)
                } catch (e: Kodein.NotFoundException) {
                    Injection.sessionBindings.kodein.Instance(object : TypeReference<SessionManager>() {}, null)
                }
            ) { it }
        }

    companion object {
        /**
         * This is the log tag used when the unregistration warning is written.
         */
        private const val TAG = "LogoutUseCase"
    }
}
