/*
 * Holds a bookmark's id, note, quoted content and book id for display, built through the Mapper
 * companion. If the bookmark has originalText, its text becomes the note and originalText the
 * content; otherwise its text becomes the content and notes stays null.
 */
package com.cynovio.ortus.bookdetails.presentation.model

import org.geometerplus.fbreader.book.Bookmark

class BookmarkViewViewModel(
        val id: Long?,
        val notes: String? = null,
        val content: String? = null,
        val bookId: Long? = null
) {

    /**
     * Evaluated once at construction. It is true for null, empty or whitespace-only notes, so
     * every bookmark mapped without originalText gets true.
     */
    val isNotesAvailable = notes == null || notes.isBlank()


    companion object Mapper {

        fun from(bookmark: Bookmark): BookmarkViewViewModel {
            if (bookmark.originalText == null) {
                return BookmarkViewViewModel(
                        bookmark.id,
                        content = bookmark.text,
                        bookId = bookmark.BookId
                )
            } else {
                return BookmarkViewViewModel(
                        bookmark.id,
                        notes = bookmark.text,
                        content = bookmark.originalText,
                        bookId = bookmark.BookId
                )
            }
        }
    }
}
