package com.cynovio.holmes.commons.data.source.remote

import retrofit2.Call

/**
 * The list lives in the companion object, so every instance shares it, and cancelling affects all
 * tracked calls app-wide.
 */
class RetrofitRequestManager : RequestManager<Call<*>> {

    override fun addInFlightRequest(call: Call<*>) {
        IN_FLIGHT_REQUEST.add(call)
    }

    override fun cancelInflightRequest() {
        if (IN_FLIGHT_REQUEST.size > 0) {
            for (c in IN_FLIGHT_REQUEST) {
                c.cancel()
            }
            IN_FLIGHT_REQUEST.clear()
        }
    }

    override fun removeInflightRequest(request: Call<*>) {
        IN_FLIGHT_REQUEST.remove(request)
    }

    companion object {

        /**
         * A plain ArrayList with no locking; adds and removes from callback threads can race.
         */
        private val IN_FLIGHT_REQUEST = ArrayList<Call<*>>()
    }
}
