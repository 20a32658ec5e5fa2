/*
 * Stand-in for the FBReader e-book reader's Bookmark: a page bookmark, highlight or note
 * (BookmarkType) of a book, at a text position, with its text, the original text it marks, and
 * creation, modification and access times.
 */
package org.geometerplus.fbreader.book;

import org.geometerplus.zlibrary.text.view.ZLTextFixedPosition;

public class Bookmark {
    public enum DateType {
        Creation, Modification, Access
    }

    private Long myId;
    public final long BookId;
    public final int Type;
    public final ZLTextFixedPosition Position;
    private final String myText;
    private final String myOriginalText;
    private final long myCreationTimestamp;
    private Long myModificationTimestamp;
    private Long myAccessTimestamp;

    public Bookmark(long bookId, BookmarkType type, ZLTextFixedPosition position, String text, String originalText, long creationTimestamp) {
        BookId = bookId;
        Type = type.getValue();
        Position = position;
        myText = text;
        myOriginalText = originalText;
        myCreationTimestamp = creationTimestamp;
    }

    public Long getId() {
        return myId;
    }

    public void setId(long id) {
        myId = id;
    }

    public String getText() {
        return myText;
    }

    public String getOriginalText() {
        return myOriginalText;
    }

    public Long getTimestamp(DateType type) {
        switch (type) {
            case Creation:
                return myCreationTimestamp;
            case Modification:
                return myModificationTimestamp != null ? myModificationTimestamp : myCreationTimestamp;
            default:
                return myAccessTimestamp;
        }
    }

    public void markAsAccessed() {
        myAccessTimestamp = System.currentTimeMillis();
    }
}
