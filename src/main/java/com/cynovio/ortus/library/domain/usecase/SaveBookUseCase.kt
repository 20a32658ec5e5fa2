/*
 * Saves one book, taken from the request's value, through the injected book repository when the
 * use case runs; the response type is Void, so no result payload is built.
 */
package com.cynovio.ortus.library.domain.usecase

import com.cynovio.holmes.commons.usecase.UseCase
import com.cynovio.holmes.commons.usecase.UseCaseRequest
import com.cynovio.holmes.commons.usecase.UseCaseResponse
import com.cynovio.ortus.injection.Injection
import com.cynovio.ortus.library.datasource.BookRepository
import com.cynovio.ortus.library.domain.model.Book

class SaveBookUseCase : UseCase<UseCaseRequest<Book>, UseCaseResponse<Void>>() {

    private val bookRepository by Injection<BookRepository>()

    override fun executeUseCase(requestValues: UseCaseRequest<Book>) {
        bookRepository.saveBook(requestValues.requestValue)
    }
}
