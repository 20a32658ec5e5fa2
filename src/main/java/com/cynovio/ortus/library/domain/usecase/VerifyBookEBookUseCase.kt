/*
 * Checks each book's downloaded e-book file against its stored hash, splits the list into verified
 * and failed books, clears the download state of the failed ones and saves them. Results reach the
 * caller through the inherited useCaseCallback: onSuccess gets the verified list and onFailure
 * gets a VerificationFailedException wrapping the failed list, and both can fire in one run.
 */
package com.cynovio.ortus.library.domain.usecase

import com.cynovio.holmes.commons.extensions.android.validate
import com.cynovio.holmes.commons.logs.DurationCalculator
import com.cynovio.holmes.commons.logs.Logger
import com.cynovio.holmes.commons.usecase.UseCase
import com.cynovio.holmes.commons.usecase.UseCaseRequest
import com.cynovio.holmes.commons.usecase.UseCaseResponse
import com.cynovio.ortus.injection.Injection
import com.cynovio.ortus.library.datasource.BookRepository
import com.cynovio.ortus.library.domain.model.Book
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.TypeReference

import java.io.File
import java.security.MessageDigest

class VerifyBookEBookUseCase : UseCase<UseCaseRequest<List<Book>>, UseCaseResponse<List<Book>>>() {
    companion object {
        private val TAG = VerifyBookEBookUseCase::class.java.simpleName
    }

    private val bookRepository by Injection<BookRepository>()

    override fun executeUseCase(requestValues: UseCaseRequest<List<Book>>) {
        // Removing before creating restarts the timer under TAG, so the logged duration covers
        // only this run.
        DurationCalculator.removeCalculator(TAG)
        DurationCalculator.newCalculator(TAG)

        val books = requestValues.requestValue
        val failedValidationBooks = books
            .filter {
                val localUrl = it.localUrl
                // A book with no localUrl never counts as failed, so it ends up in the verified
                // list; e.g. books with a null url, a missing file and a matching hash give failed
                // = [missing file] and verified = the other two.
                when {
                    localUrl == null -> false
                    else -> {
                        val file = File(localUrl)
                        when {
                            !file.exists() -> true
                            else -> {
                                // Session bindings are used when the default bindings have no digest
                                val digest = try {
                                    Injection.defaultBindings.kodein.Instance(object : TypeReference<MessageDigest>() {}, null)
                                } catch (e: Kodein.NotFoundException) {
                                    Injection.sessionBindings.kodein.Instance(object : TypeReference<MessageDigest>() {}, null)
                                }
                                !file.validate(it.hash ?: "", digest)
                            }
                        }
                    }
                }
            }

        // Membership uses equals, so any book equal to a failed one is left out of the verified
        // list too.
        val successfullyValidatedBooks = books.filter { !failedValidationBooks.contains(it) }

        failedValidationBooks.forEach {
            it.downloadDate = null
            it.localUrl = null
            it.hasValidLocalFile = false
            it.lastOpenedDate = null
        }

        // This call runs even when nothing failed, and then it gets an empty list.
        bookRepository.saveBooks(failedValidationBooks)

        if (successfullyValidatedBooks.isNotEmpty()) {
            Logger.d(TAG, "Verified books in : ${DurationCalculator.durationOf(TAG)} ms")
            useCaseCallback?.onSuccess(UseCaseResponse(successfullyValidatedBooks))
        }

        if (failedValidationBooks.isNotEmpty()) {
            useCaseCallback?.onFailure(VerificationFailedException(failedValidationBooks))
        }
    }
}
