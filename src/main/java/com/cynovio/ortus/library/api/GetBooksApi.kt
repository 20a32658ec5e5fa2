/*
 * Fetches the book list from the authenticated "/api/me/books" path with a GET, parses the JSON
 * body as an array of GetBookResponse and maps each entry to a domain Book.
 */
package com.cynovio.ortus.library.api

import com.cynovio.holmes.commons.util.GsonUtil
import com.cynovio.ortus.api.ApiRequest
import com.cynovio.ortus.api.OrtusApiClient
import com.cynovio.ortus.authentication.api.ApiException
import com.cynovio.ortus.authentication.api.DeviceRegistrationException
import com.cynovio.ortus.injection.Injection
import com.cynovio.ortus.library.api.model.GetBookResponse
import com.cynovio.ortus.library.domain.model.Book
import java.io.IOException

class GetBooksApi(client: OrtusApiClient? = null) : ApiRequest<Void, List<Book>>() {
    override val apiPath = "/api/me/books"
    override val requiresAuth = true
    @Throws(ApiException::class, DeviceRegistrationException::class, IOException::class)
    override fun invoke(payload: Void?): List<Book> {
        val books = apiClient.executeGetFor(this, tag = TAG)
        // A null or blank body yields an empty list instead of being handed to the JSON parser.
        val booksResponse = if (books.body.isNullOrBlank()) {
            emptyList()
        } else GsonUtil.listFromJson(books.body, Array<GetBookResponse>::class.java)
        return booksResponse.map { it.toDomain() }
    }

    /**
     * The optional constructor client is passed to the Injection delegate, which supplies the
     * client used in invoke.
     */
    private val apiClient: OrtusApiClient by Injection<OrtusApiClient>(client)

    companion object {
        private var TAG = GetBooksApi::class.java.simpleName
    }
}
