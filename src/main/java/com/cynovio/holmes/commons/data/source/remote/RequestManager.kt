/*
 * Tracks requests that are in flight so they can be cancelled together.
 */
package com.cynovio.holmes.commons.data.source.remote

interface RequestManager<in R> {

    fun addInFlightRequest(request: R)

    fun removeInflightRequest(request: R)

    fun cancelInflightRequest()
}
