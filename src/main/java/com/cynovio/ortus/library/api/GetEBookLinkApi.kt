/*
 * Requests the e-book link for one book. The book's id fills the {id} placeholder of the
 * authenticated GET path. A successful response body is parsed as EBookLinkResponse and its link
 * is returned. Any other response raises ApiException carrying the response's code and message.
 */
package com.cynovio.ortus.library.api

import com.cynovio.holmes.commons.util.GsonUtil
import com.cynovio.ortus.api.ApiRequest
import com.cynovio.ortus.api.OrtusApiClient
import com.cynovio.ortus.authentication.api.ApiException
import com.cynovio.ortus.authentication.api.DeviceRegistrationException
import com.cynovio.ortus.injection.Injection
import com.cynovio.ortus.library.api.model.EBookLinkResponse
import com.cynovio.ortus.library.domain.model.Book
import java.io.IOException

class GetEBookLinkApi : ApiRequest<Book, String?>() {
    override val apiPath = "api/books/{id}/link"
    override val requiresAuth = true

    @Throws(ApiException::class, DeviceRegistrationException::class, IOException::class)
    override fun invoke(payload: Book?): String? {
        // A null book returns null without making any request.
        if (payload == null) {
            return null
        }
        val response =
            apiClient.executeGetFor(this, mapOf("id" to payload.id), tag = TAG)
        return if (response.isSuccessful) {
            val link = GsonUtil.fromJson(response.body, EBookLinkResponse::class.java)
            // Null when the parser returns no object or the response has no link.
            link?.link
        } else throw ApiException(response.code, response.message)
    }

    private val apiClient: OrtusApiClient by Injection<OrtusApiClient>()

    companion object {
        private var TAG = GetEBookLinkApi::class.java.simpleName
    }
}
