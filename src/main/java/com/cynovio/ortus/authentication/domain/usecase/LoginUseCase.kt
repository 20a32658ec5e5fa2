/*
 * Logs a user in by exchanging credentials for a token, then saves the token, starts a session and
 * registers the device, reporting a single outcome through the use case callback. executeUseCase
 * obtains the token and hands it to handleSuccessfulLogin. If any step after the token fetch
 * throws, the token and session are rolled back before failure is reported.
 */
package com.cynovio.ortus.authentication.domain.usecase

import com.cynovio.holmes.commons.logs.Logger
import com.cynovio.holmes.commons.usecase.UseCase
import com.cynovio.holmes.commons.usecase.UseCaseRequest
import com.cynovio.holmes.commons.usecase.UseCaseResponse
import com.cynovio.ortus.authentication.api.ApiException
import com.cynovio.ortus.authentication.api.GetTokenApi
import com.cynovio.ortus.authentication.api.RegisterDeviceApi
import com.cynovio.ortus.authentication.datasource.AuthTokenRepository
import com.cynovio.ortus.authentication.domain.model.AuthenticationToken
import com.cynovio.ortus.authentication.domain.model.Credentials
import com.cynovio.ortus.authentication.domain.model.DeviceIdentity
import com.cynovio.ortus.injection.Injection
import com.cynovio.ortus.session.domain.SessionManager
import java.util.Date

class LoginUseCase : UseCase<UseCaseRequest<Credentials>, UseCaseResponse<Void>>() {
  companion object {
    private const val TAG = "LoginUseCase"
  }
  private val getTokenApi: GetTokenApi by Injection()
  private val registerDeviceApi: RegisterDeviceApi by Injection()
  private val authTokenRepository: AuthTokenRepository by Injection()
  private val sessionManager: SessionManager by Injection()


  override fun executeUseCase(requestValues: UseCaseRequest<Credentials>) {
    Logger.d(TAG, "usecase is called")
    val credentials = requestValues.requestValue
    try {
      // Only a failure of this call reaches the catch below, because handleSuccessfulLogin catches
      // its own exceptions.
      val token = getTokenApi(credentials)
      handleSuccessfulLogin(token, credentials)
    } catch (e: Exception) {
      Logger.w(TAG, "Login Failed with: ${e.message}", e)
      // An ApiException is wrapped in LoginException with the original kept as cause; any other
      // exception is passed on as is.
      useCaseCallback?.onFailure(
          when (e) {
            is ApiException -> LoginException(e.message, e)
            else -> e
          }
      )
    }
  }

  private fun handleSuccessfulLogin(token: AuthenticationToken, credentials: Credentials) {
    try {
      token.email = credentials.email
      // timeToLive is given in seconds, nextRefresh is in milliseconds
      token.nextRefresh = Date().time + (token.timeToLive * 1000)
      authTokenRepository.saveToken(token)
      sessionManager.startSession(credentials.email)
      // Registration runs after the token is saved and the session started, so a failure here also
      // deletes the token and ends the session.
      registerDeviceApi(DeviceIdentity())
      useCaseCallback?.onSuccess()
    } catch (e: Exception) {
      // Both cleanup calls run whichever step threw, even if saveToken or startSession had not yet
      // happened.
      authTokenRepository.deleteActiveToken()
      sessionManager.endSession()
      Logger.e(TAG, e.message ?: "Unknown Exception", e)
      useCaseCallback?.onFailure(e)
    }
  }
}
