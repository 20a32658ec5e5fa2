/*
 * Shows the annotation list, or an empty-state panel when there are no annotations. onCreateView
 * inflates the layout once and keeps it. onViewCreated attaches an AnnotationListViewAdapter and
 * observes the annotations to switch which of the two views is visible. It then asks the view
 * model to load. Whoever creates the fragment must assign bookmarkViewModel before the view is
 * created, because onViewCreated reads it.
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
import com.cynovio.ortus.lsgh.R

class AnnotationsFragment : Fragment() {
    /**
     * Assigned from outside, for example by BookDetailsPagerAdapter. Reading it before assignment
     * throws UninitializedPropertyAccessException.
     */
    lateinit var bookmarkViewModel : BookmarksViewModel;

    /**
     * Kept across onCreateView calls, so a re-created view returns the first inflated layout
     * instead of inflating again.
     */
    private var rootView: View? = null;

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_annotations, container, false);
        }

        return rootView;
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The layout manager and adapter are attached only when the layout contains annotationsRv.
        if(this.view!!.findViewById<RecyclerView>(org.geometerplus.zlibrary.ui.android.R.id.annotationsRv) != null) {
            this.view!!.findViewById<RecyclerView>(org.geometerplus.zlibrary.ui.android.R.id.annotationsRv).layoutManager = LinearLayoutManager(context);
            this.view!!.findViewById<RecyclerView>(org.geometerplus.zlibrary.ui.android.R.id.annotationsRv).adapter = AnnotationListViewAdapter(this, bookmarkViewModel);
        }

        // A non-empty list shows the RecyclerView, and a null or empty list shows the empty panel.
        // INVISIBLE hides a view but keeps its layout space.
        bookmarkViewModel.annotations.observe(viewLifecycleOwner, Observer { annotations ->
            if(annotations != null && annotations.isNotEmpty()) {
                this.view!!.findViewById<LinearLayout>(org.geometerplus.zlibrary.ui.android.R.id.annotationsContentEmpty).visibility = View.INVISIBLE;
                this.view!!.findViewById<RecyclerView>(org.geometerplus.zlibrary.ui.android.R.id.annotationsRv).visibility = View.VISIBLE;
            } else {
                this.view!!.findViewById<LinearLayout>(org.geometerplus.zlibrary.ui.android.R.id.annotationsContentEmpty).visibility = View.VISIBLE;
                this.view!!.findViewById<RecyclerView>(org.geometerplus.zlibrary.ui.android.R.id.annotationsRv).visibility = View.INVISIBLE;
            }
        })

        // Called after both this observer and the adapter's observer are registered.
        bookmarkViewModel.loadAnnotations();
    }
}
