/*
 * Displays the highlights in a list and swaps to an empty-state panel when there are none.
 * onCreateView inflates the layout once and returns that same view on later calls. onViewCreated
 * then attaches a vertical layout manager and an adapter, observes the view model's highlights to
 * toggle visibility, and finally asks it to load. bookmarkViewModel is shared with the adapter, so
 * the host must assign it before the view is created.
 */
package com.cynovio.ortus.bookdetails.presentation

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.cynovio.ortus.bookdetails.presentation.model.BookmarkViewViewModel
import com.cynovio.ortus.lsgh.R

class HighlightsFragment : Fragment() {

    /**
     * Nothing here assigns it, so reading it in onViewCreated before the host sets it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var bookmarkViewModel: BookmarksViewModel

    private var rootView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // When the cached view is reused, onViewCreated runs on it again, which re-creates the
        // adapter and reloads the highlights.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_highlights, container, false)
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (getView()!!.findViewById<RecyclerView>(R.id.highlightsRv) != null) {
            getView()!!.findViewById<RecyclerView>(R.id.highlightsRv).layoutManager = LinearLayoutManager(context)

            getView()!!.findViewById<RecyclerView>(R.id.highlightsRv).adapter = HighlightListViewAdapter(this, bookmarkViewModel)
        }

        // Observing with the fragment's view as owner keeps the observer until the view is
        // destroyed, and getView() is asserted non-null inside it.
        bookmarkViewModel.highlights.observe(viewLifecycleOwner, object : Observer<List<BookmarkViewViewModel>> {
            override fun onChanged(bookmarks: List<BookmarkViewViewModel>?) {
                // A null or empty list shows the placeholder. INVISIBLE, unlike GONE, keeps the
                // hidden view's space in the layout.
                if (bookmarks != null && !bookmarks.isEmpty()) {
                    getView()!!.findViewById<LinearLayout>(R.id.highlightsContentEmpty).visibility = View.INVISIBLE
                    getView()!!.findViewById<RecyclerView>(R.id.highlightsRv).visibility = View.VISIBLE
                } else {
                    getView()!!.findViewById<LinearLayout>(R.id.highlightsContentEmpty).visibility = View.VISIBLE
                    getView()!!.findViewById<RecyclerView>(R.id.highlightsRv).visibility = View.INVISIBLE
                }
            }
        })

        bookmarkViewModel.loadHighlights()
    }
}
