package com.cynovio.ortus.library.datasource

import com.cynovio.ortus.library.domain.model.Book
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.Required

open class BookRepoModel(
        @PrimaryKey
        var id: Long? = null,
        @Required
        var title: String? = null,
        var author: String? = null,
        @Required
        var fileName: String? = null,
        var coverUrl: String? = null,
        var thumbnailUrl: String? = null,
        @Required
        var isbn: String? = null,
        var publisher: String? = null,
        var hash: String? = null,
        var localUrl: String? = null,
        var hasValidLocalFile: Boolean = false,
        var fileSize: Long = 0,
        var downloadDate: Long? = null,
        // Tags are stored as a single delimited string
        var tags: String? = null,
        var lastOpenedDate: Long? = null,
        @Required
        var lastUpdatedOn: String? = null
) : RealmObject() {

    companion object {
        /**
         * Changing this value would make tags already stored with the old delimiter read back as a
         * single tag.
         */
        private const val TAGS_DELIMITER = ","
    }

    constructor(book: Book)
            : this(
            id = book.id,
            title = book.title,
            author = book.author,
            fileName = book.fileName,
            coverUrl = book.coverUrl,
            thumbnailUrl = book.thumbnailUrl,
            isbn = book.isbn,
            publisher = book.publisher,
            hash = book.hash,
            localUrl = book.localUrl,
            hasValidLocalFile = book.hasValidLocalFile,
            fileSize = book.fileSize,
            downloadDate = book.downloadDate,
            tags = if (book.tags.isEmpty()) null else book.tags.joinToString(TAGS_DELIMITER),
            lastOpenedDate = book.lastOpenedDate,
            lastUpdatedOn = book.lastUpdatedOn
    )

    /**
     * The !! operators throw NullPointerException if id, title, fileName, isbn or lastUpdatedOn is
     * still null, for example on an unfilled default instance.
     */
    fun toDomain(): Book = Book(
            id = id!!,
            title = title!!,
            fileName = fileName!!,
            isbn = isbn!!,
            author = author,
            coverUrl = coverUrl,
            thumbnailUrl = thumbnailUrl,
            publisher = publisher,
            hash = hash,
            localUrl = localUrl,
            hasValidLocalFile = hasValidLocalFile,
            fileSize = fileSize,
            downloadDate = downloadDate,
            tags = tags?.split(TAGS_DELIMITER)?.toTypedArray() ?: emptyArray(),
            lastOpenedDate = lastOpenedDate,
            lastUpdatedOn = lastUpdatedOn!!
    )
}
