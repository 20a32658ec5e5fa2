/*
 * Stand-in for the FBReader e-book reader's Book (see AbstractBook).
 */
package org.geometerplus.fbreader.book;

public class Book extends AbstractBook {
    public Book(long id, String path, String title) {
        super(id, path, title);
    }
}
