/*
 * Keeps in-flight Retrofit calls in one list that lives in the companion, so every instance shares
 * it. addInFlightRequest appends a call and removeInflightRequest drops one. cancelInflightRequest
 * cancels each listed call and empties the list, all while holding the lock.
 */
package com.cynovio.holmes.commons.data.source.remote

import retrofit2.Call

class RetrofitRequestManager : RequestManager<Call<*>> {

    /**
     * Duplicate calls are kept, and a later remove drops only the first match.
     */
    override fun addInFlightRequest(call: Call<*>) {
        synchronized(IN_FLIGHT_REQUEST) { IN_FLIGHT_REQUEST.add(call) }
    }

    override fun cancelInflightRequest() {
        synchronized(IN_FLIGHT_REQUEST) {
            if (IN_FLIGHT_REQUEST.size > 0) {
                for (c in IN_FLIGHT_REQUEST) {
                    c.cancel()
                }
                // The list is cleared after cancelling, so no cancelled call stays listed.
                IN_FLIGHT_REQUEST.clear()
            }
        }
    }

    override fun removeInflightRequest(request: Call<*>) {
        synchronized(IN_FLIGHT_REQUEST) { IN_FLIGHT_REQUEST.remove(request) }
    }

    companion object {

        /**
         * Every use holds its lock, since calls complete on callback threads.
         */
        private val IN_FLIGHT_REQUEST = ArrayList<Call<*>>()
    }
}
