/*
 * Holds a token response read by Gson; every field defaults to null, so success and error bodies
 * fit one shape.
 */
package com.cynovio.ortus.authentication.api.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class AuthTokenResponseModel(
        @SerializedName("access_token") val accessToken: String? = null,
        @SerializedName("expires_in") val timeToLive: Int? = null,
        @SerializedName("refresh_token") val refreshToken: String? = null,
        @SerializedName("error_description") val error: String? = null
) : Serializable
