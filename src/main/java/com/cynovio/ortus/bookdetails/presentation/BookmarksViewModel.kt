/*
 * Loads a book's page bookmarks, highlights and annotations from the book collection and exposes
 * each as a list of row view models in its own observable, plus a message observable for errors.
 * Each load pages through the collection via queryBookmarks and also keeps the raw Bookmark list,
 * which openBookmark later searches by id. book, bookCollection and navigator are late-initialized
 * and must be set before the loads or openBookmark use them.
 */
package com.cynovio.ortus.bookdetails.presentation

import android.arch.lifecycle.ViewModel

import com.cynovio.ortus.bookdetails.presentation.model.BookmarkViewViewModel
import com.cynovio.ortus.extensions.mvvm.mutableLiveDataOf
import com.cynovio.ortus.livedata.ObservableMutableLiveData

import org.geometerplus.android.fbreader.libraryService.BookCollectionShadow
import org.geometerplus.fbreader.book.Book
import org.geometerplus.fbreader.book.Bookmark
import org.geometerplus.fbreader.book.BookmarkQuery
import org.geometerplus.fbreader.book.BookmarkType

class BookmarksViewModel : ViewModel() {
    /**
     * Raw results of the last matching load; each stays null until that load runs, and
     * openBookmark treats null as an empty list.
     */
    var annotationList: List<Bookmark>? = null
    var highlightList: List<Bookmark>? = null
    var bookmarkList: List<Bookmark>? = null

    lateinit var book: Book
    lateinit var bookCollection: BookCollectionShadow
    lateinit var navigator: Navigator

    val bookmarks: ObservableMutableLiveData<List<BookmarkViewViewModel>> = mutableLiveDataOf()

    val annotations: ObservableMutableLiveData<List<BookmarkViewViewModel>> = mutableLiveDataOf()

    val highlights: ObservableMutableLiveData<List<BookmarkViewViewModel>> = mutableLiveDataOf()

    /**
     * Holds an error text for the fragment to show; the fragment sets it back to null after
     * showing it.
     */
    val notificationMessage: ObservableMutableLiveData<String> = mutableLiveDataOf()

    /**
     * Page bookmarks are sorted newest-modified first, while highlights and annotations keep the
     * order the collection returns.
     */
    fun loadBookmarks() {
        bookmarkList = queryBookmarks(
                BookmarkQuery(
                        book,
                        false,
                        50,
                        BookmarkType.PAGE_BOOKMARK.value
                )
        )
        // For example, modification timestamps 100, 300 and 200 come out as 300, 200, 100 before
        // each one is mapped to a row.
        bookmarks.value = bookmarkList
                ?.sortedByDescending { bookmark -> bookmark.getTimestamp(Bookmark.DateType.Modification) }
                ?.map { BookmarkViewViewModel.Mapper.from(it) }
    }

    fun loadHighlights() {
        highlightList = queryBookmarks(
                BookmarkQuery(
                        book,
                        50,
                        BookmarkType.HIGHLIGHT.value
                )
        )
        highlights.value = highlightList?.map { BookmarkViewViewModel.Mapper.from(it) }
    }

    fun loadAnnotations() {
        annotationList = queryBookmarks(
                BookmarkQuery(
                        book,
                        50,
                        BookmarkType.ANNOTATION.value
                )
        )
        annotations.value = annotationList?.map { BookmarkViewViewModel.Mapper.from(it) }
    }

    fun queryBookmarks(bookmarkQuery: BookmarkQuery): List<Bookmark> {
        val result = mutableListOf<Bookmark>()
        var query = bookmarkQuery
        // Stops at the first empty portion and appends every earlier portion in order; each pass
        // uses the query returned by next() on the previous one.
        while (true) {
            val portion = bookCollection.bookmarks(query)
            if (portion.isEmpty()) {
                break
            }
            result.addAll(portion)
            query = query.next()
        }
        return result
    }

    fun openBookmark(bookmarkViewViewModel: BookmarkViewViewModel) {
        // A highlight or a note may be opened here, so find the bookmark in either list
        val bookmarkModel = (highlightList.orEmpty() + annotationList.orEmpty()).firstOrNull { bookModel -> bookModel.id == bookmarkViewViewModel.id }
        bookmarkModel?.let {
            it.markAsAccessed()

            // Saved before the book lookup, so the access mark is stored even when the book then
            // cannot be found.
            bookCollection.saveBookmark(it)

            val bookStub = bookCollection.getBookById(it.BookId)
            if (bookStub != null) {
                navigator.openBook(bookStub, it)
            } else {
                notificationMessage.value = "Cannot open book."
            }
        }

    }

    interface Navigator {
        fun openBook(book: Book, bookmark: Bookmark)
    }
}
