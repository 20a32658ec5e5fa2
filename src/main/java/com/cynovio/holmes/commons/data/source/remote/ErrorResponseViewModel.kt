/*
 * Holds fields parsed from a JSON error body that RetrofitCallback turns into a NetworkException.
 */
package com.cynovio.holmes.commons.data.source.remote

class ErrorResponseViewModel {

    var message: String? = null

    var messageDetail: String? = null

}
