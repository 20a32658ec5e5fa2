/*
 * Reports the outcome of a load: a result that may be null, or the exception that ended it.
 */
package com.cynovio.holmes.commons.data.source

interface LoadDataCallback<in T> {

    fun onSuccess(data: T?)

    fun onFailure(e: Exception)

}
