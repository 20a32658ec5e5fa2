/*
 * Brings the local book store in line with the list from the API. Local books the API no longer
 * lists are deleted along with their files, then every API book is saved, keeping local download
 * fields where hashes match. Success or failure goes to the optional callback and is broadcast as
 * a finished-sync event, which carries the exception on failure. A next sync is scheduled in every
 * case, even after an error.
 */
package com.cynovio.ortus.library.domain.usecase

import com.cynovio.holmes.commons.logs.Logger
import com.cynovio.holmes.commons.usecase.UseCaseNoPayload
import com.cynovio.holmes.commons.usecase.UseCaseRequest
import com.cynovio.holmes.commons.usecase.UseCaseResponse
import com.cynovio.ortus.authentication.api.ApiException
import com.cynovio.ortus.injection.Injection
import com.cynovio.ortus.library.api.GetBooksApi
import com.cynovio.ortus.library.backgroundservice.SyncBooksService
import com.cynovio.ortus.library.datasource.BookRepository
import com.cynovio.ortus.library.event.SyncFinishedEvent

import java.io.File

class SyncBooksUseCase : UseCaseNoPayload<UseCaseRequest<Void>, UseCaseResponse<Void>>() {

    private val getBooksApi by Injection<GetBooksApi>()
    private val bookRepository by Injection<BookRepository>()

    companion object {
        var TAG = SyncBooksUseCase::class.java.simpleName
    }

    override fun executeUseCase() {
        try {
            //It stores the list of the API
            //< BookId, BookObj>
            val booksApi = getBooksApi().associateBy { it.id }

            //It stores the local list
            val booksLocal = bookRepository.getAllBooks().associateBy { it.id }

            // A local book is deleted only when its id is absent from the API map; for example,
            // local ids {1,2,3} against API ids {2,3,4} delete book 1 alone.
            val booksToDelete = booksLocal.filter {
                booksApi[it.key] == null
            }.values

            bookRepository.deleteBooks(booksToDelete)

            //Deleting files
            booksToDelete.filter {
                // Only books with a non-blank path that are flagged as having a valid local file
                // get their file removed; File.delete returns false instead of throwing if the
                // file is missing.
                !it.localUrl.isNullOrBlank() && it.hasValidLocalFile
            }.forEach {
                File(it.localUrl).delete()
            }

            booksLocal.forEach {
                // Books deleted above are absent from the API, so they are skipped here.

                val localBookId = it.key
                val localBook = it.value
                val apiBook = booksApi[localBookId]

                // When the hashes match, the API object takes over the local path, file flag and
                // dates, so saveBooks below keeps them; a changed hash leaves the API object's own
                // values in place.
                if (apiBook != null && apiBook.hash == localBook.hash) {
                    // The API has the book with the same hash, so the local data is kept.
                    apiBook.localUrl = localBook.localUrl
                    apiBook.hasValidLocalFile = localBook.hasValidLocalFile
                    apiBook.downloadDate = localBook.downloadDate
                    apiBook.lastOpenedDate = localBook.lastOpenedDate
                }
            }

            //Insert or Update
            bookRepository.saveBooks(booksApi.values)

            // Success is reported only once the delete and save calls have returned without
            // throwing.
            useCaseCallback?.onSuccess()

            //Notify the UI.
            SyncBooksService.broadcastSyncFinished(SyncFinishedEvent())

        } catch (e: Exception) {
            if (e is ApiException) {
                Logger.e(TAG, "${e.code} : ${e.message}")
            }
            // Every exception is wrapped in SyncBooksException, not just API errors; only
            // ApiException is logged, with its code.
            useCaseCallback?.onFailure(SyncBooksException(cause = e))

            //Notify the UI.
            SyncBooksService.broadcastSyncFinished(SyncFinishedEvent(e))
        } finally {
            scheduleNextSync()
        }
    }

    private fun scheduleNextSync() {
        SyncBooksService.scheduleNextSync()
    }
}
