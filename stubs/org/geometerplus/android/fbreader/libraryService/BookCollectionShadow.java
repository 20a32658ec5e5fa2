/*
 * Stand-in for the FBReader e-book reader's library service client (the reader is outside code
 * that cannot be had). The reader's library - its books, the order they were opened in, and their
 * bookmarks - lives in one JSON file in the app's files folder, shared by every instance bound in
 * the process. Binding loads it and runs the given action on the main thread once bound.
 */
package org.geometerplus.android.fbreader.libraryService;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.book.BookmarkQuery;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BookCollectionShadow {

    private static final Gson GSON = new Gson();
    private static final Map<String, Library> LIBRARIES = new HashMap<>();

    /** What the library file holds. */
    private static final class Library {
        final List<Book> books = new ArrayList<>();
        final List<Long> recentBookIds = new ArrayList<>();
        final List<Bookmark> bookmarks = new ArrayList<>();
        long lastBookmarkId;
        transient File file;
    }

    private Library myLibrary;

    /**
     * Unlike the reader's own client, which binds to its library service and reports whether the
     * binding started, this stub reads the library file at once on the calling thread and always
     * returns true; the bind action still runs later, posted to the main thread.
     */
    public synchronized boolean bindToService(Context context, Runnable onBindAction) {
        File file = new File(context.getApplicationContext().getFilesDir(), "reader-library.json");
        synchronized (LIBRARIES) {
            myLibrary = LIBRARIES.get(file.getAbsolutePath());
            if (myLibrary == null) {
                myLibrary = load(file);
                LIBRARIES.put(file.getAbsolutePath(), myLibrary);
            }
        }
        if (onBindAction != null) {
            new Handler(Looper.getMainLooper()).post(onBindAction);
        }
        return true;
    }

    public synchronized void unbind() {
        myLibrary = null;
    }

    private Library library() {
        if (myLibrary == null) {
            // An unbound collection throws here, whereas the reader's own client gives null, or an
            // empty result, from its queries while it is not connected to the library service.
            throw new IllegalStateException("The book collection is not bound");
        }
        return myLibrary;
    }

    public Book getRecentBook(int index) {
        Library library = library();
        synchronized (library) {
            return index < library.recentBookIds.size() ? find(library, library.recentBookIds.get(index)) : null;
        }
    }

    public Book getBookById(long id) {
        Library library = library();
        synchronized (library) {
            return find(library, id);
        }
    }

    /** The reader's book for a file, added to the library the first time the file is opened. */
    public Book getBookByFile(String path) {
        // Unlike the reader's library, which gives null for a file it cannot open as a book, this
        // stub adds any path as a book, even one that does not exist, and titles it by its file
        // name when the file is not an EPUB.
        Library library = library();
        synchronized (library) {
            for (Book book : library.books) {
                if (book.getPath().equals(path)) {
                    return book;
                }
            }
            Book book = new Book(library.books.size() + 1, path, titleOf(new File(path)));
            library.books.add(book);
            save(library);
            return book;
        }
    }

    public void addToRecentlyOpened(Book book) {
        Library library = library();
        synchronized (library) {
            library.recentBookIds.remove(book.getId());
            library.recentBookIds.add(0, book.getId());
            save(library);
        }
    }

    /** The query's page of the book's bookmarks of the query's type, newest first. */
    public List<Bookmark> bookmarks(BookmarkQuery query) {
        Library library = library();
        List<Bookmark> matching = new ArrayList<>();
        synchronized (library) {
            for (int i = library.bookmarks.size() - 1; i >= 0; i--) {
                Bookmark bookmark = library.bookmarks.get(i);
                if (bookmark.BookId == query.Book.getId() && bookmark.Type == query.Type) {
                    matching.add(bookmark);
                }
            }
        }
        int from = Math.min(query.Page * query.Limit, matching.size());
        return new ArrayList<>(matching.subList(from, Math.min(from + query.Limit, matching.size())));
    }

    public void saveBookmark(Bookmark bookmark) {
        Library library = library();
        synchronized (library) {
            if (bookmark.getId() == null) {
                bookmark.setId(++library.lastBookmarkId);
                library.bookmarks.add(bookmark);
            } else {
                for (int i = 0; i < library.bookmarks.size(); i++) {
                    if (bookmark.getId().equals(library.bookmarks.get(i).getId())) {
                        library.bookmarks.set(i, bookmark);
                    }
                }
            }
            save(library);
        }
    }

    private static Book find(Library library, long id) {
        for (Book book : library.books) {
            if (book.getId() == id) {
                return book;
            }
        }
        return null;
    }

    private static Library load(File file) {
        Library library = new Library();
        if (file.exists()) {
            try {
                library = GSON.fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), Library.class);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read " + file, e);
            }
        }
        library.file = file;
        return library;
    }

    private static void save(Library library) {
        try {
            Files.write(library.file.toPath(), GSON.toJson(library).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + library.file, e);
        }
    }

    private static final Pattern ROOT_FILE = Pattern.compile("full-path=\"([^\"]+)\"");
    private static final Pattern TITLE = Pattern.compile("<dc:title[^>]*>([^<]*)</dc:title>");

    /** An EPUB's title from its package document, else the file's name. */
    private static String titleOf(File file) {
        try (ZipFile zip = new ZipFile(file)) {
            Matcher rootFile = ROOT_FILE.matcher(read(zip, "META-INF/container.xml"));
            if (rootFile.find()) {
                Matcher title = TITLE.matcher(read(zip, rootFile.group(1)));
                if (title.find()) {
                    return title.group(1).trim();
                }
            }
        } catch (IOException | RuntimeException e) {
            // not an EPUB: fall back to the file name
        }
        String name = file.getName();
        return name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
    }

    private static String read(ZipFile zip, String entry) throws IOException {
        try (java.io.InputStream in = zip.getInputStream(zip.getEntry(entry))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
