/*
 * Stand-in for the FBReader e-book reader's main screen (the reader, a renderer, is outside code
 * that cannot be had). It opens a book file, a book of its library at a bookmark, or else the most
 * recent book, records it as the most recent one, and shows its title, with a table-of-contents
 * action that opens the app's book details.
 */
package org.geometerplus.android.fbreader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynovio.ortus.bookdetails.presentation.BookDetailsActivity;

import org.geometerplus.android.fbreader.api.FBReaderIntents;
import org.geometerplus.android.fbreader.libraryService.BookCollectionShadow;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.zlibrary.ui.android.R;

import java.io.File;

public class FBReader extends Activity {

    private final BookCollectionShadow myCollection = new BookCollectionShadow();
    private Book myBook;
    private TextView myTitleView;
    private TextView myPositionView;

    public static Intent defaultIntent(Context context) {
        return new Intent(context, FBReader.class)
                .setAction(Intent.ACTION_VIEW)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    public static Intent getOpenUrlIntent(Context context, String path) {
        return defaultIntent(context).setData(Uri.fromFile(new File(path)));
    }

    public static void openBookActivity(Context context, Book book, Bookmark bookmark) {
        // Only the bookmark's text travels here, to be shown as the position. The reader's own
        // class sends the whole bookmark and accepts a null one; here a null bookmark ends in a
        // NullPointerException.
        Intent intent = defaultIntent(context).putExtra(FBReaderIntents.Key.BOOKMARK, bookmark.getText());
        FBReaderIntents.putBookExtra(intent, book);
        context.startActivity(intent);
    }

    public Book getBook() {
        return myBook;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 32, 32, 32);
        Button contents = new Button(this);
        contents.setId(R.id.menu_toc);
        contents.setText("Contents");
        contents.setOnClickListener(v -> {
            if (myBook != null) {
                Intent intent = new Intent(this, BookDetailsActivity.class);
                FBReaderIntents.putBookExtra(intent, myBook);
                startActivity(intent);
            }
        });
        myTitleView = new TextView(this);
        myTitleView.setTextSize(24);
        myPositionView = new TextView(this);
        root.addView(contents);
        root.addView(myTitleView);
        root.addView(myPositionView);
        setContentView(root);
        myCollection.bindToService(this, () -> openBook(getIntent()));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        openBook(intent);
    }

    @Override
    protected void onDestroy() {
        myCollection.unbind();
        super.onDestroy();
    }

    private void openBook(Intent intent) {
        Uri data = intent.getData();
        Book book = data != null && data.getPath() != null
                ? myCollection.getBookByFile(data.getPath())
                : FBReaderIntents.<Book>getBookExtra(intent, myCollection);
        if (book == null) {
            book = myCollection.getRecentBook(0);
        }
        myBook = book;
        if (book == null) {
            myTitleView.setText("No book to open");
            return;
        }
        myCollection.addToRecentlyOpened(book);
        myTitleView.setText(book.getTitle());
        String bookmarkText = intent.getStringExtra(FBReaderIntents.Key.BOOKMARK);
        myPositionView.setText(bookmarkText != null ? bookmarkText : "");
    }
}
