/*
 * Lists bookmark kinds with stable integer codes; getByValue maps a stored code back to its kind.
 */
package org.geometerplus.fbreader.book;

public enum BookmarkType {
    PAGE_BOOKMARK(0),
    HIGHLIGHT(1),
    ANNOTATION(2);

    private int value;

    BookmarkType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static BookmarkType getByValue(int value) {
        // Unknown codes, such as 7, fall back to PAGE_BOOKMARK.
        BookmarkType result = PAGE_BOOKMARK;
        for (BookmarkType type : BookmarkType.values()) {
            if (value == type.value) {
                result = type;
            }
        }
        return result;
    }
}
