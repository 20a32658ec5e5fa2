/*
 * Builds HTTP requests against a base URL read from remote configuration and runs them
 * synchronously through OkHttp. Each public execute method asks a create...RequestFor helper for a
 * request, and every helper goes through newGenericRequestBuilder. That builder resolves the URL,
 * turns off caching, sets the tag and, when the api requires it, adds a bearer token. The token
 * comes from the authToken getter, which refreshes a due token, stores it and registers the device
 * again before returning it. Each response is read in full into an ApiResponse, so callers get the
 * code, the success flag, the body text and the message.
 */
package com.cynovio.ortus.api

import com.cynovio.holmes.commons.extensions.string.namedFormat
import com.cynovio.holmes.commons.logs.Logger
import com.cynovio.ortus.authentication.api.ApiException
import com.cynovio.ortus.authentication.api.DeviceRegistrationException
import com.cynovio.ortus.authentication.api.RefreshTokenApi
import com.cynovio.ortus.authentication.api.RegisterDeviceApi
import com.cynovio.ortus.authentication.datasource.AuthTokenRepository
import com.cynovio.ortus.authentication.domain.model.AuthenticationToken
import com.cynovio.ortus.authentication.domain.model.DeviceIdentity
import com.cynovio.ortus.data.remoteconfig.RemoteConfigDataSource
import com.cynovio.ortus.injection.Injection
import java.io.IOException
import java.util.Date
import okhttp3.CacheControl
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

/**
 * The execute() calls below block the calling thread until the response arrives.
 */
@Suppress("BlockingMethodInNonBlockingContext")
class OrtusApiClient(factory: OkHttpClientFactory? = null) {

    private val okHttpClientFactory: OkHttpClientFactory by Injection<OkHttpClientFactory>(factory)
    private val tokenRepository: AuthTokenRepository by Injection<AuthTokenRepository>()
    private val remoteConfig: RemoteConfigDataSource by Injection<RemoteConfigDataSource>()

    /**
     * Evaluated on every read with nothing cached, so each authenticated request checks the stored
     * token again and may trigger a refresh. With no active token it throws
     * AuthenticationRequiredException.
     */
    private val authToken: AuthenticationToken
        @Throws(ApiException::class, DeviceRegistrationException::class, IOException::class)
        get() {
            var token = tokenRepository.getActiveToken()
            if (token == null) throw AuthenticationRequiredException()
            // The stored token is returned unchanged only when nextRefresh is set and still in the
            // future. A null nextRefresh or one already passed falls through to the refresh; for
            // example, a nextRefresh 500 ms ahead returns at once.
            if (token.nextRefresh != null) {
                if (token.nextRefresh!! > Date().time) {
                    return token
                }
            }
            Logger.w(TAG, "Token Expired")
            val refreshed = RefreshTokenApi().invoke(token)
            // The email is copied from the old token onto the refreshed one before it is stored.
            refreshed.email = token.email
            // timeToLive is taken as seconds; for example, 3600 gives nextRefresh = now +
            // 3,600,000 ms, so later reads skip refreshing for an hour.
            refreshed.nextRefresh = Date().time + refreshed.timeToLive * 1000
            // The refreshed token is persisted before device registration, so if registration
            // throws, the new token is already saved and the exception reaches the caller building
            // the request.
            tokenRepository.saveToken(refreshed)
            // Device registration runs after every refresh, not only the first one.
            RegisterDeviceApi().invoke(DeviceIdentity())
            token = refreshed
            return token
        }

    /**
     * The leading slash is removed so that addPathSegments appends the api path below the base URL
     * without an empty first segment.
     */
    private fun getUrlFor(api: ApiRequest<*, *>, pathParams: Map<String, Any?> = emptyMap(), queryParams: Map<String, String>? = null): String {
        return getUrlFor(api.apiPath.removePrefix("/"), pathParams, queryParams)
    }

    /**
     * The path is passed through namedFormat with pathParams before it is split into segments.
     */
    fun getUrlFor(path: String, pathParams: Map<String, Any?> = emptyMap(), queryParams: Map<String, String>? = null): String {
        // If appUrl does not parse, baseUrl and urlBuilder stay null and no parameters are added.
        val baseUrl = HttpUrl.parse(remoteConfig.appUrl)

        val urlBuilder = baseUrl?.newBuilder()?.addPathSegments(path.namedFormat(pathParams))

        // A null queryParams map adds nothing; OkHttp encodes each key and value as it adds them.
        queryParams?.forEach { (k, v) ->
            urlBuilder?.addQueryParameter(k, v)
        }

        // When urlBuilder is null, toString() on the null result yields the text "null" instead of
        // throwing.
        return urlBuilder?.build().toString()
    }

    /**
     * Sends a POST whose body is the given JSON string, typed as UTF-8 JSON.
     */
    private fun createPostRequestFor(api: ApiRequest<*, *>,
                                     pathParams: Map<String, Any?> = emptyMap(),
                                     queryParams: Map<String, String> = emptyMap(),
                                     jsonBody: String,
                                     tag: String) = newGenericRequestBuilder(api, pathParams, queryParams, tag)
            .post(RequestBody.create(MEDIA_TYPE_JSON, jsonBody))
            .build()

    /**
     * Sends a POST whose body is form-encoded from the map, in the map's iteration order.
     */
    private fun createPostRequestFor(api: ApiRequest<*, *>,
                                     pathParams: Map<String, Any?> = emptyMap(),
                                     queryParams: Map<String, String> = emptyMap(),
                                     form: Map<String, String?>,
                                     tag: String): Request {
        val formBody = FormBody.Builder()
        form.forEach { (k, v) ->
            formBody.add(k, v)
        }

        // The authorization token is read here, so a token refresh happens while the request is
        // being built.
        val builder = newGenericRequestBuilder(api, pathParams, queryParams, tag)

        builder.post(formBody.build())

        return builder.build()
    }

    /**
     * Sends a DELETE whose body is form-encoded from the map.
     */
    private fun createDeleteRequestFor(api: ApiRequest<*, *>,
                                       pathParams: Map<String, Any?> = emptyMap(),
                                       queryParams: Map<String, String> = emptyMap(),
                                       form: Map<String, String?>,
                                       tag: String): Request {
        val formBody = FormBody.Builder()
        form.forEach { (k, v) ->
            formBody.add(k, v)
        }

        return newGenericRequestBuilder(api, pathParams, queryParams, tag)
                .delete(formBody.build())
                .build()
    }

    /**
     * Sends a DELETE whose body is the given JSON string.
     */
    private fun createDeleteRequestFor(api: ApiRequest<*, *>,
                                       pathParams: Map<String, Any?> = emptyMap(),
                                       queryParams: Map<String, String> = emptyMap(),
                                       jsonBody: String,
                                       tag: String) = newGenericRequestBuilder(api, pathParams, queryParams, tag)
            .delete(RequestBody.create(MEDIA_TYPE_JSON, jsonBody))
            .build()

    /**
     * Sends a DELETE with no body content.
     */
    private fun createDeleteRequestFor(api: ApiRequest<*, *>,
                                       pathParams: Map<String, Any?> = emptyMap(),
                                       queryParams: Map<String, String> = emptyMap(),
                                       tag: String) = newGenericRequestBuilder(api, pathParams, queryParams, tag)
            .delete()
            .build()

    private fun createGetRequestFor(api: ApiRequest<*, *>,
                                    pathParams: Map<String, Any?> = emptyMap(),
                                    queryParams: Map<String, String> = emptyMap(),
                                    tag: String) = newGenericRequestBuilder(api, pathParams, queryParams, tag).get()
            .build()

    /**
     * Every request goes through this builder, so all of them get the no-cache directive and the
     * caller's tag.
     */
    private fun newGenericRequestBuilder(api: ApiRequest<*, *>, pathParams: Map<String, Any?> = emptyMap(), queryParams: Map<String, String> = emptyMap(), tag: String): Request.Builder {
        val builder = Request.Builder()
                .url(getUrlFor(api, pathParams, queryParams))
                .cacheControl(CACHE_CONTROL_NO_CACHE)
                .tag(tag)

        // Only here is authToken read, so any refresh, and any exception it throws, happens before
        // the request is sent.
        if (api.requiresAuth) {
            builder.bearerAuth(authToken.accessToken)
        }

        return builder
    }

    /**
     * Executes a GET synchronously; network failures surface as IOException from execute().
     */
    @Throws(ApiException::class, DeviceRegistrationException::class, IOException::class)
    fun executeGetFor(api: ApiRequest<*, *>,
                      pathParams: Map<String, Any?> = emptyMap(),
                      queryParams: Map<String, String> = emptyMap(),
                      tag: String): ApiResponse {

        val request = createGetRequestFor(api, pathParams, queryParams, tag)

        // The same defaultClient from the factory serves every call in this class.
        val response = okHttpClientFactory.defaultClient.newCall(request).execute()

        return ApiResponse(response)
    }

    /**
     * Executes a POST with a JSON body synchronously.
     */
    @Throws(ApiException::class, DeviceRegistrationException::class, IOException::class)
    fun executePostFor(api: ApiRequest<*, *>,
                       pathParams: Map<String, Any?> = emptyMap(),
                       queryParams: Map<String, String> = emptyMap(),
                       jsonBody: String,
                       tag: String): ApiResponse {

        val request = createPostRequestFor(api, pathParams, queryParams, jsonBody, tag)

        val response = okHttpClientFactory.defaultClient.newCall(request).execute()

        return ApiResponse(response)
    }

    /**
     * Executes a POST with a form body synchronously.
     */
    @Throws(ApiException::class, DeviceRegistrationException::class, IOException::class)
    fun executePostFor(api: ApiRequest<*, *>,
                       pathParams: Map<String, Any?> = emptyMap(),
                       queryParams: Map<String, String> = emptyMap(),
                       form: Map<String, String?>,
                       tag: String): ApiResponse {

        val request = createPostRequestFor(api, pathParams, queryParams, form, tag)

        val response = okHttpClientFactory.defaultClient.newCall(request).execute()

        return ApiResponse(response)
    }

    /**
     * Executes a DELETE with a JSON body synchronously.
     */
    @Throws(ApiException::class, DeviceRegistrationException::class, IOException::class)
    fun executeDeleteFor(api: ApiRequest<*, *>,
                         pathParams: Map<String, Any?> = emptyMap(),
                         queryParams: Map<String, String> = emptyMap(),
                         jsonBody: String,
                         tag: String): ApiResponse {

        val request = createDeleteRequestFor(api, pathParams, queryParams, jsonBody, tag)

        val response = okHttpClientFactory.defaultClient.newCall(request).execute()

        return ApiResponse(response)
    }

    /**
     * Executes a DELETE with a form body synchronously.
     */
    @Throws(ApiException::class, DeviceRegistrationException::class, IOException::class)
    fun executeDeleteFor(api: ApiRequest<*, *>,
                         pathParams: Map<String, Any?> = emptyMap(),
                         queryParams: Map<String, String> = emptyMap(),
                         form: Map<String, String?>,
                         tag: String): ApiResponse {

        val request = createDeleteRequestFor(api, pathParams, queryParams, form, tag)

        val response = okHttpClientFactory.defaultClient.newCall(request).execute()

        return ApiResponse(response)
    }

    /**
     * Executes a DELETE without a body synchronously.
     */
    @Throws(ApiException::class, DeviceRegistrationException::class, IOException::class)
    fun executeDeleteFor(api: ApiRequest<*, *>,
                         pathParams: Map<String, Any?> = emptyMap(),
                         queryParams: Map<String, String> = emptyMap(),
                         tag: String): ApiResponse {

        val request = createDeleteRequestFor(api, pathParams, queryParams, tag)

        val response = okHttpClientFactory.defaultClient.newCall(request).execute()

        return ApiResponse(response)
    }

    /**
     * Sends a HEAD request to the given absolute URL without auth, tag or cache control. It
     * returns null when the server sends no Content-Type header.
     */
    fun getMimeTypeFrom(url: String): String? {
        val request = Request.Builder().url(url).head().build()

        val response = okHttpClientFactory.defaultClient.newCall(request).execute()

        return response.header("Content-Type")
    }

    /**
     * addHeader appends a header rather than replacing one, so this is called at most once per
     * builder.
     */
    private fun Request.Builder.bearerAuth(token: String?) = addHeader("Authorization", "Bearer $token")!!

    /**
     * Holds a response after its body has been read. The first constructor takes the values
     * directly; the second copies them from an OkHttp Response.
     */
    class ApiResponse {
        val code: Int
        val isSuccessful: Boolean
        val body: String?
        val message: String

        constructor(code: Int, isSuccessful: Boolean, body: String?, message: String) {
            this.code = code
            this.isSuccessful = isSuccessful
            this.body = body
            this.message = message
        }

        constructor(response: Response) {
            code = response.code()
            isSuccessful = response.isSuccessful
            // string() reads the whole body into memory and closes it, so the body is read exactly
            // once here. A response without a body leaves this null.
            body = response.body()?.string()
            message = response.message()
        }
    }

    companion object {

        /**
         * Used as the log tag for the token-expiry warning.
         */
        private var TAG = "OrtusApiClient"
        /**
         * noCache makes each request ask for revalidation instead of taking a stored response.
         */
        private val CACHE_CONTROL_NO_CACHE = CacheControl.Builder().noCache().build()
        /**
         * Content type used for both JSON POST and JSON DELETE bodies.
         */
        private val MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8")
    }

}
