/*
 * Fetches a download link for the requested book through the injected link API and reports it to
 * the callback. executeUseCase calls getEbookLink, which logs the attempt and then returns the
 * API's answer. If the API throws, getEbookLink logs the error and returns null. A null link is
 * reported to the callback as a failure.
 */
package com.cynovio.ortus.library.domain.usecase

import com.cynovio.holmes.commons.logs.Logger
import com.cynovio.holmes.commons.usecase.UseCase
import com.cynovio.holmes.commons.usecase.UseCaseRequest
import com.cynovio.holmes.commons.usecase.UseCaseResponse
import com.cynovio.ortus.injection.Injection
import com.cynovio.ortus.library.api.GetEBookLinkApi
import com.cynovio.ortus.library.domain.model.Book

class GetEBookLinkUseCase(getEBookLinkApi: GetEBookLinkApi? = null): UseCase<UseCaseRequest<Book>, UseCaseResponse<String>>() {
    companion object {
        private var TAG = "GetEBookLinkUseCase"
    }

    private val getEBookLinkApi: GetEBookLinkApi by Injection(getEBookLinkApi)

    override fun executeUseCase(requestValues: UseCaseRequest<Book>) {
        val book = requestValues.requestValue
        val link = getEbookLink(book)
        // A null link, whether the API returned it or getEbookLink caught an exception, becomes an
        // EBookDownloadException that names the book id.
        if (link == null) {
            useCaseCallback?.onFailure(EBookDownloadException("\"${book.id}\" is not available for download."))
        }else {
            useCaseCallback?.onSuccess(UseCaseResponse(link))
        }
    }

    @Throws
    private fun getEbookLink(book: Book): String? {
        try {
            Logger.i(TAG, "Retrieving link for ${book.title} with id (${book.id})")
            return getEBookLinkApi(book)
        }catch (e: Exception) {
            Logger.e(TAG, e.message ?: "Unknown Error while getting link for ${book.id}", e)
            useCaseCallback?.onFailure(e)
            return null
        }
    }
}
