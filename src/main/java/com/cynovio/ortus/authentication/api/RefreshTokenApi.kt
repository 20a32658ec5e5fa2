/*
 * Exchanges a refresh token for a new AuthenticationToken by sending a form-encoded POST to
 * "connect/token" with client credentials taken from remote configuration. The injected client
 * sends the request. The reply body is parsed into AuthTokenResponseModel only when it is not
 * blank. Any non-successful status is raised as AuthenticationRequiredException.
 */
package com.cynovio.ortus.authentication.api

import com.cynovio.holmes.commons.util.GsonUtil
import com.cynovio.ortus.api.ApiRequest
import com.cynovio.ortus.api.AuthenticationRequiredException
import com.cynovio.ortus.api.OrtusApiClient
import com.cynovio.ortus.authentication.api.model.AuthTokenResponseModel
import com.cynovio.ortus.authentication.domain.model.AuthenticationToken
import com.cynovio.ortus.data.remoteconfig.RemoteConfigDataSource
import com.cynovio.ortus.injection.Injection

class RefreshTokenApi: ApiRequest<AuthenticationToken, AuthenticationToken>() {

    /**
     * The request does not require authentication, because it is the call that produces a new
     * access token.
     */
    override val requiresAuth = false

    override val apiPath = "connect/token"

    private val remoteConfig by Injection<RemoteConfigDataSource>()
    private val apiClient by Injection<OrtusApiClient>()

    /**
     * A null payload throws NullPointerException at the !! before any request is sent.
     */
    override fun invoke(payload: AuthenticationToken?): AuthenticationToken {
        val response = apiClient.executePostFor(this, form = mapOf(
            "grant_type" to "refresh_token",
            "refresh_token" to payload!!.refreshToken,
            "client_id" to remoteConfig.clientId,
            "client_secret" to remoteConfig.clientSecret
        ), tag = TAG)

        // A blank or null body becomes a null model instead of being handed to the JSON parser.
        val bodyModel = if(response.body.isNullOrBlank()) null else GsonUtil.fromJson(response.body, AuthTokenResponseModel::class.java)

        // On success the model and all three fields must be present, or the !! throws
        // NullPointerException.
        if(response.isSuccessful) {
            return AuthenticationToken(
                accessToken = bodyModel!!.accessToken!!,
                refreshToken = bodyModel.refreshToken!!,
                timeToLive = bodyModel.timeToLive!!
            )
        } else {
            // The error body is ignored, so every failed status is raised as the same exception.
            throw AuthenticationRequiredException()
        }
    }

    companion object {
        private var TAG = RefreshTokenApi::class.java.simpleName
    }
}
