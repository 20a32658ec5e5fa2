/*
 * Stand-in for the FBReader e-book reader's BookmarkQuery: one page of a book's bookmarks of one
 * BookmarkType; next() asks for the following page.
 */
package org.geometerplus.fbreader.book;

public final class BookmarkQuery {
    public final AbstractBook Book;
    public final boolean Visible;
    public final int Limit;
    public final int Page;
    public final int Type;

    public BookmarkQuery(AbstractBook book, int limit, int type) {
        this(book, true, limit, type);
    }

    public BookmarkQuery(AbstractBook book, boolean visible, int limit, int type) {
        this(book, visible, limit, 0, type);
    }

    private BookmarkQuery(AbstractBook book, boolean visible, int limit, int page, int type) {
        Book = book;
        Visible = visible;
        Limit = limit;
        Page = page;
        Type = type;
    }

    public BookmarkQuery next() {
        return new BookmarkQuery(Book, Visible, Limit, Page + 1, Type);
    }
}
