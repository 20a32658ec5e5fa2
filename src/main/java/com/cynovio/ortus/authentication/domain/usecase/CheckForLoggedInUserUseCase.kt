/*
 * Reads the email from the active auth token, starts a session for it when present, and passes
 * that email, or null for no logged-in user, to the success callback if one is set.
 */
package com.cynovio.ortus.authentication.domain.usecase

import com.cynovio.holmes.commons.usecase.UseCaseNoPayload
import com.cynovio.holmes.commons.usecase.UseCaseRequest
import com.cynovio.holmes.commons.usecase.UseCaseResponse
import com.cynovio.ortus.authentication.datasource.AuthTokenRepository
import com.cynovio.ortus.injection.Injection
import com.cynovio.ortus.session.domain.SessionManager

class CheckForLoggedInUserUseCase : UseCaseNoPayload<UseCaseRequest<Void>, UseCaseResponse<String?>>() {

    private val authTokenRepository by Injection<AuthTokenRepository>()
    private val sessionManager by Injection<SessionManager>()

    override fun executeUseCase() {
        val user = authTokenRepository.getActiveToken()?.email

        // No session starts when there is no token or its email is null.
        if (user != null) {
            sessionManager.startSession(user)
        }
        useCaseCallback?.onSuccess(UseCaseResponse(user))
    }
}
