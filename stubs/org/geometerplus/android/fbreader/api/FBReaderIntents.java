/*
 * Stand-in for the FBReader e-book reader's FBReaderIntents: a book travels in an Intent as its id
 * in the reader's library.
 */
package org.geometerplus.android.fbreader.api;

import android.content.Intent;

import org.geometerplus.android.fbreader.libraryService.BookCollectionShadow;
import org.geometerplus.fbreader.book.AbstractBook;

public abstract class FBReaderIntents {
    public interface Key {
        String BOOK = "fbreader.book";
        String BOOKMARK = "fbreader.bookmark";
    }

    public static void putBookExtra(Intent intent, AbstractBook book) {
        intent.putExtra(Key.BOOK, book.getId());
    }

    @SuppressWarnings("unchecked")
    public static <B extends AbstractBook> B getBookExtra(Intent intent, BookCollectionShadow collection) {
        return intent.hasExtra(Key.BOOK) ? (B) collection.getBookById(intent.getLongExtra(Key.BOOK, -1)) : null;
    }
}
