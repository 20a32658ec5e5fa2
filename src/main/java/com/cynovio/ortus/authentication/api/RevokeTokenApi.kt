/*
 * Revokes a refresh token: invoke builds a form from the client id and secret in remote config
 * plus the payload's refresh token, and posts it through the injected API client to the revocation
 * path without authentication. A failed response is only logged, and nothing is returned to the
 * caller.
 */
package com.cynovio.ortus.authentication.api

import com.cynovio.holmes.commons.logs.Logger
import com.cynovio.ortus.api.ApiRequest
import com.cynovio.ortus.api.OrtusApiClient
import com.cynovio.ortus.authentication.domain.model.AuthenticationToken
import com.cynovio.ortus.data.remoteconfig.RemoteConfigDataSource
import com.cynovio.ortus.injection.Injection

internal class RevokeTokenApi : ApiRequest<AuthenticationToken, Unit>() {
    internal companion object {
        private var TAG = RevokeTokenApi::class.simpleName!!
    }

    private val remoteConfig by Injection<RemoteConfigDataSource>()
    private val apiClient by Injection<OrtusApiClient>()

    override val apiPath: String
        get() = "connect/revocation"

    override val requiresAuth: Boolean
        get() = false

    override fun invoke(payload: AuthenticationToken?) {
        val body = mapOf(
            "client_id" to remoteConfig.clientId,
            "client_secret" to remoteConfig.clientSecret,
            "token" to payload!!.refreshToken,
            "token_type_hint" to "refresh_token"
        )
        val response = apiClient.executePostFor(
            api = this,
            form = body,
            tag = TAG
        )
        if (!response.isSuccessful) Logger.e(TAG, "Revoke token failed.")
    }
}
