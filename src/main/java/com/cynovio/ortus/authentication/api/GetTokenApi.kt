/*
 * Exchanges a user's email and password for an authentication token by posting a password-grant
 * form to the token path without authentication. The API client and remote config come through
 * Injection delegates. A call builds the form, sends it, and parses any non-blank body into a
 * response model. An unsuccessful status becomes an ApiException, and a successful model is mapped
 * into an AuthenticationToken.
 */
package com.cynovio.ortus.authentication.api

import com.cynovio.holmes.commons.util.GsonUtil
import com.cynovio.ortus.api.ApiRequest
import com.cynovio.ortus.api.OrtusApiClient
import com.cynovio.ortus.authentication.api.model.AuthTokenResponseModel
import com.cynovio.ortus.authentication.domain.model.AuthenticationToken
import com.cynovio.ortus.authentication.domain.model.Credentials
import com.cynovio.ortus.data.remoteconfig.RemoteConfigDataSource
import com.cynovio.ortus.injection.Injection
import java.io.IOException

/**
 * The GetTokenApi is responsible for making calls to the server to generate authentication
 * tokens for the user.
 */
class GetTokenApi(
    client: OrtusApiClient? = null
) : ApiRequest<Credentials, AuthenticationToken>() {
    /**
     * The token request itself is sent without an existing session.
     */
    override val requiresAuth = false
    override val apiPath: String = "/connect/token"

    /**
     * The constructor's client is handed to the Injection delegate that backs apiClient.
     */
    private val apiClientDelegate = Injection<OrtusApiClient>(client)
    private val apiClient: OrtusApiClient by apiClientDelegate
    private val remoteConfigDelegate = Injection<RemoteConfigDataSource>()
    private val remoteConfig: RemoteConfigDataSource by remoteConfigDelegate

    /**
     * Generates an [AuthenticationToken] associated with a given user
     *
     * @param payload The Credentials of a user to be authenticated
     * @return The generated [AuthenticationToken]
     * @throws ApiException if the response code was not successful
     */
    @Throws(ApiException::class, DeviceRegistrationException::class, IOException::class)
    override fun invoke(payload: Credentials?): AuthenticationToken {

        // Sends the password grant with the client id and secret read from remote config; a null
        // payload throws NullPointerException at payload!! before any request is made.
        val response = apiClient.executePostFor(
            api = this,
            form = mapOf(
                "grant_type" to "password",
                "scope" to "api offline_access",
                "username" to payload!!.email,
                "password" to payload.password,
                "client_id" to remoteConfig.clientId,
                "client_secret" to remoteConfig.clientSecret
            ),
            tag = TAG
        )

        // A null or blank body leaves model null, so on failure the checks below fall through to
        // the status message.
        val model: AuthTokenResponseModel? = response.body?.let { if (it.isBlank()) null else it }?.let {
            GsonUtil.fromJson(
                response.body,
                AuthTokenResponseModel::class.java
            )
        }

        // A failed response whose body has a non-blank error field reports that field, e.g. a 400
        // with an error value throws ApiException(400, error).
        if (!response.isSuccessful && !model?.error.isNullOrBlank()) {
            throw ApiException(response.code, model?.error)
        }
        // Any other failure reports the HTTP status message.
        if (!response.isSuccessful) {
            throw ApiException(response.code, response.message)
        }

        // A successful response still needs a body with all three token fields; if the body is
        // blank or any field is missing, !! throws NullPointerException rather than ApiException.
        return model?.run {
            AuthenticationToken(
                accessToken = accessToken!!,
                refreshToken = refreshToken!!,
                timeToLive = timeToLive!!
            )
        }!!
    }

    companion object {
        val TAG: String = "GetTokenApi"
    }
}
