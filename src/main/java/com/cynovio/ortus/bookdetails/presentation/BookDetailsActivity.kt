/*
 * Hosts the highlights screen for one book and acts as the navigator for BookmarksViewModel.
 * onCreate obtains the view model and then binds the book collection service. The view model
 * receives the collection and the intent's book only when the bind callback runs. The callback
 * also sets the title and adds the HighlightsFragment, so the fragment is created only after the
 * view model has its book. onDestroy releases the binding, and openBook launches the reader at a
 * chosen bookmark.
 */
package com.cynovio.ortus.bookdetails.presentation

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.cynovio.holmes.commons.ui.util.ActivityUtils
import com.cynovio.ortus.extensions.mvvm.getViewModel
import com.cynovio.ortus.injection.Injection
import com.cynovio.ortus.lsgh.R
import org.geometerplus.android.fbreader.FBReader
import org.geometerplus.android.fbreader.api.FBReaderIntents
import org.geometerplus.android.fbreader.libraryService.BookCollectionShadow
import org.geometerplus.fbreader.book.Book
import org.geometerplus.fbreader.book.Bookmark
import org.geometerplus.zlibrary.ui.android.library.UncaughtExceptionHandler

/**
 * Shows the highlights of a book and opens the book at a chosen bookmark.
 */
class BookDetailsActivity : AppCompatActivity(), BookmarksViewModel.Navigator {

    companion object {
        /**
         * Passed as the tag when the highlights fragment is added.
         */
        val TAG = "BookDetailsActivity"
    }

    private val bookCollection: BookCollectionShadow by Injection()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_book_details)

        supportActionBar?.setDisplayHomeAsUpEnabled(true);

        // This replaces the default handler for every thread in the process, not only for this
        // screen.
        Thread.setDefaultUncaughtExceptionHandler( UncaughtExceptionHandler(this));

        // A highlights fragment restored from saved state has no view model, so it is dropped;
        // the bind callback below adds a fresh one.
        supportFragmentManager.findFragmentByTag(TAG)?.let { supportFragmentManager.beginTransaction().remove(it).commitNow() }

        val viewModel = getViewModel(BookmarksViewModel::class.java)
        viewModel.navigator = this;
        // The Runnable runs after the bind completes. getBookExtra needs the collection to resolve
        // the book.
        bookCollection.bindToService(this, Runnable{
            viewModel.bookCollection = bookCollection;
            viewModel.book = FBReaderIntents.getBookExtra<Book>(intent, bookCollection);
            supportActionBar?.title = viewModel.book.title;

            // Set highlight view model and add highlights fragment
            val highlightsFragment = HighlightsFragment()
            // Assigned before the fragment is added, because the fragment's view setup reads it.
            highlightsFragment.bookmarkViewModel = viewModel;
            ActivityUtils.addFragment(supportFragmentManager, R.id.highlightsContainer, highlightsFragment, TAG);
        });
    }

    override fun onDestroy() {
        super.onDestroy();

        // Matches the bindToService call in onCreate.
        bookCollection.unbind();
    }

    /**
     * Reached through the view model's navigator when a bookmark is chosen.
     */
    override fun openBook(book: Book, bookmark: Bookmark) {
        FBReader.openBookActivity(this@BookDetailsActivity, book, bookmark);
    }

}
