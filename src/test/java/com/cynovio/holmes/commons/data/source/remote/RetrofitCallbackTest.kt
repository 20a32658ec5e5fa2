/*
 * Runs RetrofitCallback against a local HTTP server. It checks how responses and failures reach a
 * LoadDataCallback, which failures are logged to analytics and raise a no-network notice, and how
 * RetrofitRequestManager cancels calls. The server answers four paths: a small JSON body, a 422
 * error body, an empty 204, and a 204 sent only after the client's read timeout. send registers
 * each call as in flight, enqueues it and waits until the callback has set a result.
 */
package com.cynovio.holmes.commons.data.source.remote

import android.support.v4.app.Fragment
import android.view.View
import com.cynovio.holmes.commons.analytics.Analytics
import com.cynovio.holmes.commons.analytics.AnalyticsEvent
import com.cynovio.holmes.commons.data.source.LoadDataCallback
import com.cynovio.holmes.commons.util.HttpUtil
import com.cynovio.testing.awaitMain
import com.google.firebase.analytics.FirebaseAnalytics
import com.sun.net.httpserver.HttpServer
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.GET
import java.io.IOException
import java.net.InetSocketAddress
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class RetrofitCallbackTest {

    private interface Api {
        @GET("ok") fun ok(): Call<ResponseBody>
        @GET("taken") fun taken(): Call<ResponseBody>
        @GET("slow") fun slow(): Call<ResponseBody>
        @GET("empty") fun empty(): Call<ResponseBody>
    }

    /**
     * Port 0 lets the system choose a free port, which is read back from server.address to build
     * the base URL.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // A content length of 2 matches the two bytes of "{}".
        createContext("/ok") { it.sendResponseHeaders(200, 2); it.responseBody.use { out -> out.write("{}".toByteArray()) } }
        createContext("/taken") {
            val body = """{"message":"NAME_TAKEN","messageDetail":"That name is taken."}""".toByteArray()
            it.sendResponseHeaders(422, body.size.toLong()); it.responseBody.use { out -> out.write(body) }
        }
        // A length of -1 in sendResponseHeaders means no body follows.
        createContext("/empty") { it.sendResponseHeaders(204, -1); it.close() }
        // The handler sleeps 1 s, five times the client's 200 ms read timeout, so the call times
        // out before any headers arrive.
        createContext("/slow") { Thread.sleep(1_000); it.sendResponseHeaders(204, -1); it.close() }
        // A cached pool lets the slow handler sleep without holding up other requests.
        executor = java.util.concurrent.Executors.newCachedThreadPool()
        start()
    }
    private val api = Retrofit.Builder().baseUrl("http://127.0.0.1:${server.address.port}/")
            .client(OkHttpClient.Builder().readTimeout(200, TimeUnit.MILLISECONDS).build()).build().create(Api::class.java)
    private val requests = RetrofitRequestManager()
    private var noNetworkNotices = 0
    /**
     * Only showNoNetworkNotification does anything: it counts the notices that the tests compare.
     */
    private val noNetwork = object : NoNetworkNotificationManager {
        override fun init(rootView: View, fragment: Fragment) {}
        override fun init(rootView: View) {}
        override fun showNoNetworkNotification() { noNetworkNotices++ }
        override fun destroy(fragment: Fragment) {}
    }

    @Before
    fun setUp() {
        ShadowLog.clear()
        // HttpUtil gets its context here. Without it, isNetworkAvailable is false and
        // connectionType is -1.
        HttpUtil.init(RuntimeEnvironment.getApplication())
        Analytics.initialize(FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()))
    }

    @After
    fun tearDown() = server.stop(0)

    private fun send(call: Call<ResponseBody>): Pair<ResponseBody?, Exception?> {
        var result: Pair<ResponseBody?, Exception?>? = null
        requests.addInFlightRequest(call)
        call.enqueue(RetrofitCallback(requests, object : LoadDataCallback<ResponseBody> {
            override fun onSuccess(data: ResponseBody?) { result = data to null }
            override fun onFailure(e: Exception) { result = null to e }
        }, noNetwork))
        // result is set inside either callback branch, and the wait ends once one of them has run.
        awaitMain { result != null }
        return result!!
    }

    @Test
    fun aSuccessfulResponseReachesTheCallback() {
        assertEquals("{}", send(api.ok()).first!!.string())
        // A 204 reaches onSuccess with a null body, so the pair is (null, null).
        assertEquals(null to null, send(api.empty()))
    }

    @Test
    fun anErrorBodyBecomesANetworkException() {
        val error = send(api.taken()).second as NetworkException
        // The code comes from the HTTP status. errorCode and message come from the JSON's message
        // and messageDetail fields, and errorBody keeps the raw text.
        assertEquals(422, error.httpResponseCode)
        assertEquals("NAME_TAKEN", error.errorCode)
        assertEquals("That name is taken.", error.message)
        assertEquals("""{"message":"NAME_TAKEN","messageDetail":"That name is taken."}""", error.errorBody)
        // An error response does not count as a network problem.
        assertEquals(0, noNetworkNotices)
    }

    @Test
    fun failuresAreLoggedToAnalyticsAndNoticed() {
        val timeout = send(api.slow()).second as NetworkException
        // A timeout has no HTTP response, so its code is 0.
        assertEquals(0, timeout.httpResponseCode)
        val url = "http://127.0.0.1:${server.address.port}/slow"
        // With the server stopped, the next call fails to connect, which gives the second event,
        // NETWORK_ERROR.
        server.stop(0)
        send(api.ok())
        val events = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg }
        // Events are read in order from the FirebaseAnalytics log tag. The timeout comes first and
        // carries the slow path's full URL.
        assertTrue(events[0], events[0].startsWith("event ${AnalyticsEvent.NETWORK_TIMEOUT.eventName} ") && events[0].contains("URL=$url"))
        assertTrue(events[1], events[1].startsWith("event ${AnalyticsEvent.NETWORK_ERROR.eventName} "))
        // One notice for the timeout and one for the refused connection.
        assertEquals(2, noNetworkNotices)
    }

    @Test
    fun inFlightCallsAreCancelledTogether() {
        val slow = api.slow()
        var failure: Exception? = null
        requests.addInFlightRequest(slow)
        slow.enqueue(RetrofitCallback(requests, object : LoadDataCallback<ResponseBody> {
            override fun onSuccess(data: ResponseBody?) {}
            override fun onFailure(e: Exception) { failure = e }
        }, noNetwork))
        // Cancels while the slow call is still waiting on the server.
        requests.cancelInflightRequest()
        assertTrue(slow.isCanceled)
        awaitMain { failure != null }
        // The caller gets the transport failure, which is neither noticed as a network problem
        // nor logged to analytics. OkHttp's own message depends on how far the call had got.
        val cancelled = failure as NetworkException
        assertEquals(0, cancelled.httpResponseCode)
        assertTrue(cancelled.cause is IOException)
        assertEquals(0, noNetworkNotices)
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").isEmpty())

        // Four threads add 5,000 calls each at the same time, 20,000 in all. After the joins every
        // one must be cancelled, so no addition may be lost when adds race.
        val calls = List(4) { List(5_000) { api.ok() } }
        calls.map { mine -> Thread { mine.forEach(requests::addInFlightRequest) }.apply { start() } }.forEach { it.join() }
        requests.cancelInflightRequest()
        assertTrue(calls.flatten().all { it.isCanceled })
    }
}
