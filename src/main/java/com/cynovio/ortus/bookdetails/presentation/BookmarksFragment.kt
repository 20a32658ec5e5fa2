/*
 * Shows a book's page bookmarks in a list, switching to an empty-state panel when there are none
 * and showing one-off messages as a snackbar. The view is inflated once and reused. onViewCreated
 * then attaches a BookmarkListViewAdapter, registers observers on the shared BookmarksViewModel
 * and finally asks it to load.
 */
package com.cynovio.ortus.bookdetails.presentation

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.cynovio.holmes.commons.extensions.any.ifNotNull
import com.cynovio.ortus.lsgh.R

class BookmarksFragment : Fragment() {
    /**
     * Kept across onCreateView calls, so a later call returns the same inflated hierarchy instead
     * of inflating again.
     */
    private var rootView: View? = null
    /**
     * Must be set by the host before onViewCreated runs, because the adapter, both observers and
     * the load all read it there, and reading it unset throws.
     */
    lateinit var bookmarkViewModel: BookmarksViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_bookmarks, container, false)
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set the adapter
        if (this.view!!.findViewById<RecyclerView>(org.geometerplus.zlibrary.ui.android.R.id.bookmarksRv) != null) {
            this.view!!.findViewById<RecyclerView>(org.geometerplus.zlibrary.ui.android.R.id.bookmarksRv).layoutManager = LinearLayoutManager(context)
            this.view!!.findViewById<RecyclerView>(org.geometerplus.zlibrary.ui.android.R.id.bookmarksRv).adapter = BookmarkListViewAdapter(
                    this,
                    bookmarkViewModel
            )
        }

        bookmarkViewModel.bookmarks.observe(viewLifecycleOwner, Observer {
            // A null list and an empty list both show the empty panel and hide the list; INVISIBLE
            // still keeps the list's layout space.
            if (it == null || it.isEmpty()) {
                this.view!!.findViewById<LinearLayout>(org.geometerplus.zlibrary.ui.android.R.id.bookmarksContentEmpty).visibility = View.VISIBLE
                this.view!!.findViewById<RecyclerView>(org.geometerplus.zlibrary.ui.android.R.id.bookmarksRv).visibility = View.INVISIBLE
            } else {
                this.view!!.findViewById<LinearLayout>(org.geometerplus.zlibrary.ui.android.R.id.bookmarksContentEmpty).visibility = View.INVISIBLE
                this.view!!.findViewById<RecyclerView>(org.geometerplus.zlibrary.ui.android.R.id.bookmarksRv).visibility = View.VISIBLE
            }
        })

        bookmarkViewModel.notificationMessage.observe(viewLifecycleOwner, Observer {
            it.ifNotNull {
                Snackbar.make(
                        this.view!!.findViewById<FrameLayout>(org.geometerplus.zlibrary.ui.android.R.id.grp_login_root),
                        it,
                        Snackbar.LENGTH_LONG
                ).show()
                // Clearing the value after showing it keeps the same message from appearing again
                // the next time this observer receives the current value.
                bookmarkViewModel.notificationMessage.value = null
            }
        })

        // Called after both observers are registered and on every view creation, so each recreated
        // view runs a fresh query.
        bookmarkViewModel.loadBookmarks()
    }
}
