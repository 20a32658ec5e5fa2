/*
 * Describes a failed HTTP exchange: the URL, status code, server error code, raw error body,
 * message and cause. The nested Builder collects these values through chained setters, each of
 * which returns the same builder, and build passes them to the constructor. Fields that were never
 * set stay null, and the status code stays 0. RetrofitCallback uses the builder both for an
 * unsuccessful reply and for a call that failed in transport.
 */
package com.cynovio.holmes.commons.data.source.remote

class NetworkException(val url: String?,
                       val httpResponseCode: Int,
                       val errorCode: String?, message: String?, throwable: Throwable?,
                       val errorBody: String?) : Exception(message, throwable) {

    /**
     * Prints every field except the cause; errorBody, message and url are wrapped in quotes, while
     * errorCode is not.
     */
    override fun toString(): String = "NetworkException{" +
            "httpResponseCode=" + httpResponseCode +
            ", errorCode=" + errorCode +
            ", errorBody='" + errorBody + '\'' +
            ", message='" + message + '\'' +
            ", url='" + url + '\'' +
            '}'

    class Builder {

        /**
         * Stays 0 when no reply arrived, because RetrofitCallback's onFailure never sets it.
         */
        private var httpResponseCode: Int = 0
        private var errorCode: String? = null
        private var cause: Throwable? = null
        private var errorBody: String? = null
        private var message: String? = null
        private var url: String? = null

        fun message(message: String?): Builder {
            this.message = message
            return this
        }

        fun errorCode(errorCode: String?): Builder {
            this.errorCode = errorCode
            return this
        }

        fun httpResponseCode(httpResponseCode: Int): Builder {
            this.httpResponseCode = httpResponseCode
            return this
        }

        fun cause(cause: Throwable?): Builder {
            this.cause = cause
            return this
        }

        fun errorBody(errorBody: String?): Builder {
            this.errorBody = errorBody
            return this
        }

        fun url(url: String?): Builder {
            this.url = url
            return this
        }

        fun build(): NetworkException = NetworkException(url, httpResponseCode, errorCode, message, cause, errorBody)

    }
}
