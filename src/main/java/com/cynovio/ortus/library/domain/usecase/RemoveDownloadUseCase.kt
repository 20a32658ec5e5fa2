/*
 * Undoes a book download by resetting the stored book's download fields and saving it, then
 * deleting the local file named by the request's book. The repository is read and written before
 * any file work, so the record is cleared whatever happens to the file. Success is reported only
 * when no file is left at that path. A null or blank path, or a failed delete, is reported as a
 * failure.
 */
package com.cynovio.ortus.library.domain.usecase

import com.cynovio.holmes.commons.logs.Logger
import com.cynovio.holmes.commons.usecase.UseCase
import com.cynovio.holmes.commons.usecase.UseCaseRequest
import com.cynovio.holmes.commons.usecase.UseCaseResponse
import com.cynovio.ortus.injection.Injection
import com.cynovio.ortus.library.datasource.BookRepository
import com.cynovio.ortus.library.domain.model.Book
import java.io.File

class RemoveDownloadUseCase: UseCase<UseCaseRequest<Book>, UseCaseResponse<Void>>() {
    private val bookRepository: BookRepository by Injection()

    override fun executeUseCase(requestValues: UseCaseRequest<Book>) {
        // If the repository has no book with this id, nothing is changed and neither callback is
        // called.
        val dbBook = bookRepository.getBookById(requestValues.requestValue.id)
        dbBook?.let { it ->
            it.apply {
                this.downloadDate = null
                this.localUrl = null
                this.hasValidLocalFile = false
                this.lastOpenedDate = null
            }
            bookRepository.saveBook(it)
            // Delete the downloaded file, if the request carries a non-blank path
            requestValues.requestValue.localUrl?.takeIf { it.isNotBlank() }?.let { url ->
                val fileToDelete = File(url)
                // A file that is already missing needs no deleting, so the removal succeeds.
                if (!fileToDelete.exists() || fileToDelete.delete()) {
                    useCaseCallback?.onSuccess()
                } else {
                    Logger.e(TAG, "Failed to delete downloaded book.")
                    useCaseCallback?.onFailure(Exception("Failed to delete book"))
                }
            } ?: run {
                Logger.e(TAG, "Failed to delete downloaded book. Url is blank.")
                useCaseCallback?.onFailure(Exception("Failed to delete downloaded book. Url is blank."))
            }
        }
    }

    companion object {
        private var TAG = "RemoveDownloadUseCase"
    }
}
