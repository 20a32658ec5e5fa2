/*
 * Adapts a Retrofit callback to a LoadDataCallback and keeps a RequestManager's in-flight list
 * current, since each reply or failure first removes its call. A successful reply goes to the
 * onRequestSuccess hook and then to onSuccess. An unsuccessful reply has its error body read once
 * and parsed as JSON into ErrorResponseViewModel. It is then reported as a NetworkException
 * carrying the status code, the body and any parsed fields. A transport failure logs analytics
 * when online, may show a no-network notice, and is reported as a NetworkException that wraps the
 * throwable.
 */
package com.cynovio.holmes.commons.data.source.remote

import android.text.TextUtils
import com.cynovio.holmes.commons.analytics.Analytics
import com.cynovio.holmes.commons.analytics.AnalyticsEvent
import com.cynovio.holmes.commons.analytics.AnalyticsParam
import com.cynovio.holmes.commons.data.source.LoadDataCallback
import com.cynovio.holmes.commons.logs.Logger
import com.cynovio.holmes.commons.util.GsonUtil
import com.cynovio.holmes.commons.util.HttpUtil
import com.google.gson.JsonSyntaxException
import java.io.IOException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

open class RetrofitCallback<T> : Callback<T> {

    private val requestManager: RequestManager<Call<*>>
    private val loadDataCallback: LoadDataCallback<T>
    /**
     * Null when the two-argument constructor is used, in which case failures show no notice.
     */
    private var noNetworkNotificationManager: NoNetworkNotificationManager? = null

    constructor(requestManager: RequestManager<Call<*>>, loadDataCallback: LoadDataCallback<T>) {
        this.requestManager = requestManager
        this.loadDataCallback = loadDataCallback
    }

    constructor(requestManager: RequestManager<Call<*>>, loadDataCallback: LoadDataCallback<T>,
                noNetworkNotificationManager: NoNetworkNotificationManager) {
        this.requestManager = requestManager
        this.loadDataCallback = loadDataCallback
        this.noNetworkNotificationManager = noNetworkNotificationManager
    }

    override fun onResponse(call: Call<T>, response: Response<T>) {
        // The call is removed before any callback runs, so a later cancelInflightRequest made from
        // those callbacks no longer reaches this call.
        requestManager.removeInflightRequest(call)
        if (response.isSuccessful) {
            val body = response.body()
            // A reply with no body, such as 204 No Content, succeeds with null.
            onRequestSuccess(body)
            // The subclass hook runs first, so its work is finished before the caller is told of
            // success.
            loadDataCallback.onSuccess(body)
        } else {
            // The error body is read into a string only here, because string() consumes the
            // stream; the same text then feeds both the exception and the parser.
            val errorBody = getResponseBody(response)
            val builder = NetworkException.Builder()
                    .httpResponseCode(response.code())
                    .errorBody(errorBody)

            val responseViewModel = parseResponseBody(errorBody)
            if (responseViewModel != null) {
                // The body's message field becomes the error code and messageDetail becomes the
                // exception message. For example, {"message":"E1","messageDetail":"bad id"} gives
                // errorCode E1 and message bad id.
                builder.message(responseViewModel.messageDetail)
                        .errorCode(responseViewModel.message)
                Logger.w(TAG, "Error details: " + "\n Code: " + responseViewModel.message +
                        " " + "\n Details: " + responseViewModel.messageDetail)
            }

            // An empty or unparseable body still ends in a failure, with only the status code and
            // the raw body set.
            onRequestFail(builder.build())
        }
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        // Analytics are logged only while a network is available; an offline failure is expected
        // and not reported, nor is a call that was cancelled on purpose.
        if (!call.isCanceled && HttpUtil.isNetworkAvailable()) {
            val map = HashMap<String, String?>()
            map.put(AnalyticsParam.NETWORK_CONNECTION_TYPE.name,
                    HttpUtil.connectionType.toString())
            map.put(AnalyticsParam.ERROR_MESSAGE.name, t.message)
            map.put(AnalyticsParam.URL.name, call.request().url().toString())
            Logger.e(TAG, "Request to '" + call.request().url().toString() + "' failed: " + t.message, t)
            // Timeouts are told apart from other errors so that each is logged under its own
            // event.
            if (HttpUtil.isNetworkTimeOut(t)) {
                Analytics.logEvent(AnalyticsEvent.NETWORK_TIMEOUT, map)
            } else {
                Analytics.logEvent(AnalyticsEvent.NETWORK_ERROR, map)
            }
        }
        // This removal also runs for a cancelled call, which
        // RetrofitRequestManager.cancelInflightRequest may already have cleared, so it can find
        // nothing to remove.
        requestManager.removeInflightRequest(call)

        // Shown for every transport failure, timeouts included, not just when offline; a
        // cancelled call is not one.
        if (noNetworkNotificationManager != null && !call.isCanceled) {
            noNetworkNotificationManager!!.showNoNetworkNotification()
        }
        // No status code or URL is set, so a transport failure carries httpResponseCode 0 and a
        // null url.
        val builder = NetworkException.Builder()
                .cause(t)
        if (t.message != null) {
            builder.message(t.message!!)
        }

        onRequestFail(builder.build())
    }

    /**
     * Returns null for null or empty text, and also when the text is not valid JSON for the model,
     * in which case the body is logged.
     */
    private fun parseResponseBody(responseBody: String?): ErrorResponseViewModel? {
        if (TextUtils.isEmpty(responseBody)) {
            return null
        }

        try {
            return GsonUtil.fromJson(responseBody, ErrorResponseViewModel::class.java)
        } catch (e: JsonSyntaxException) {
            Logger.e(TAG, "Response Body: '$responseBody'")
        }

        return null
    }

    /**
     * A hook for underlying implementations to act upon successful request
     */
    open fun onRequestSuccess(result: T?) {}

    /**
     * Both onResponse and onFailure report errors through this method, so their failures reach
     * onFailure as a NetworkException.
     */
    fun onRequestFail(e: NetworkException) {
        loadDataCallback.onFailure(e)
    }

    /**
     * Returns null when there is no error body, or when reading it throws an IOException, which is
     * logged.
     */
    private fun getResponseBody(response: Response<*>): String? {
        try {
            if (response.errorBody() != null) {
                return response.errorBody()!!.string()
            }
        } catch (e: IOException) {
            Logger.e(TAG, "Error while parsing error body. Reason:  " + e.message)
        }

        return null
    }

    companion object {
        private val TAG = "RetrofitCallback"
    }
}
