/*
 * Sends every book from the injected repository to the callback as a single success response.
 */
package com.cynovio.ortus.library.domain.usecase

import com.cynovio.holmes.commons.usecase.UseCaseNoPayload
import com.cynovio.holmes.commons.usecase.UseCaseRequest
import com.cynovio.holmes.commons.usecase.UseCaseResponse
import com.cynovio.ortus.injection.Injection
import com.cynovio.ortus.library.datasource.BookRepository
import com.cynovio.ortus.library.domain.model.Book

class GetBooksUseCase: UseCaseNoPayload<UseCaseRequest<Void>, UseCaseResponse<List<Book>>>() {
    companion object {
        private val TAG = "GetBooksUseCase"
    }

    private val bookRepo: BookRepository by Injection()

    override fun executeUseCase() {
        // The repository list is passed on unchanged: this method never calls onFailure, and the
        // result is dropped when no callback is set.
        useCaseCallback?.onSuccess(UseCaseResponse(bookRepo.getAllBooks()))
    }
}
