package com.cynovio.ortus.library.api.model

import com.cynovio.ortus.library.domain.model.Book
import com.google.gson.annotations.SerializedName

/**
 * Wraps a response from a GET Book request
 * to the server. This class is here to match the
 * JSON object the server sent.
 */
class GetBookResponse(
        var id: Long,
        var title: String,
        var author: String?,
        var fileName: String,
        var coverUrl: String?,
        var thumbnailUrl: String?,
        var isbn: String,
        var publisher: String?,

        @SerializedName("blobHash")
        var hash: String?,

        var fileSize: Long,
        var tags: Array<String>,
        var lastUpdatedOn: String
) {

    /**
     * Empty companion, kept so extension functions can be attached to the type.
     */
    companion object

    fun toDomain(): Book {
        // Fields the server does not send go in as null or false; the positional order must match
        // the Book constructor, so reordering either side silently swaps values of the same type.
        return Book(id, title, author, fileName, coverUrl, thumbnailUrl, isbn, publisher, hash, null, false, fileSize, null, tags, null, lastUpdatedOn)
    }

}
