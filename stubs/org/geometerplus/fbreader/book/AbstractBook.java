/*
 * Stand-in for the FBReader e-book reader's AbstractBook (the reader is outside code that cannot
 * be had): a book of the reader's library, with its id, file and title.
 */
package org.geometerplus.fbreader.book;

public abstract class AbstractBook {
    private final long myId;
    private final String myPath;
    private final String myTitle;

    protected AbstractBook(long id, String path, String title) {
        myId = id;
        myPath = path;
        myTitle = title;
    }

    public long getId() {
        return myId;
    }

    public String getPath() {
        return myPath;
    }

    public String getTitle() {
        return myTitle;
    }
}
