/*
 * Hosts the library screen. It creates the library and onboarding view models in onCreate and
 * inflates the layout binding once. It then wires LiveData observers that drive the book grid, the
 * empty-state views, the sort and filter popups and the onboarding tap targets. Control goes from
 * a view-model event to the fragment, which shows the UI and reports the user's choice back
 * through calls such as onSortFieldSelected or onFilterSelected. One-shot events are reset by
 * their observer right after handling. Switching layouts fades the shared RecyclerView out, swaps
 * its adapter and fades it back in, and options-menu clicks go through AppOptionsHandler.
 */
package com.cynovio.ortus.library.presentation

import android.arch.lifecycle.Observer
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.PopupMenu
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.cynovio.holmes.commons.ui.widget.extensions.view.setDrawableLeft
import com.cynovio.ortus.AppOptionsHandler
import com.cynovio.ortus.extensions.mvvm.getViewModel
import com.cynovio.ortus.extensions.mvvm.inflate
import com.cynovio.ortus.library.presentation.model.SortField
import com.cynovio.ortus.lsgh.R
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetView

import org.geometerplus.zlibrary.ui.android.databinding.FragmentLibraryBinding
import org.geometerplus.zlibrary.ui.android.R as UiR

class LibraryFragment : Fragment(), AppOptionsHandler.OptionsListener {

    /**
     * The group ids are PopupMenu group ids used in showFiltersMenu: group 5 holds the checkable
     * filter entries, and group 6 holds only the clear entry, which keeps it outside the checkable
     * group.
     */
    companion object {
        fun createFragment(): LibraryFragment = LibraryFragment()
        private const val SELECTABLE_FILTER_GROUP_ID = 5
        private const val CLEAR_FILTER_GROUP_ID = 6
    }

    /**
     * Set only in onAttach when the host context implements FragmentInteractionListener; otherwise
     * it stays null and the toolbar is never handed to the host.
     */
    private var fragmentInteractionListener: FragmentInteractionListener? = null
    private lateinit var libraryViewModel: LibraryViewModel
    private lateinit var libraryOnBoardingViewModel: LibraryOnBoardingViewModel
    private lateinit var appOptionsHandler: AppOptionsHandler
    /**
     * Both adapters are created lazily on the first switch to their layout and then kept, so
     * switching back reuses the same instance; the shelf adapter also supplies the first book for
     * the book tap target.
     */
    private var libraryListViewAdapter: LibraryListViewAdapter? = null
    private var libraryShelfViewAdapter: LibraryShelfViewAdapter? = null
    /**
     * Outlives view recreation: onCreateView inflates only while this is null, so a recreated view
     * reuses the same binding and root.
     */
    private var binding: FragmentLibraryBinding? = null
    /**
     * Runs the delayed onboarding hints; those still due are dropped when the view is destroyed.
     */
    private val hintHandler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requires the host activity to be a LibraryActivity, or the cast throws; passing this
        // fragment as the listener is what routes the showLoginScreen and showAboutScreen
        // callbacks below back here.
        appOptionsHandler = AppOptionsHandler((requireActivity() as LibraryActivity).serviceConnection, this)
        libraryViewModel = getViewModel(LibraryViewModel::class.java)
        libraryOnBoardingViewModel = getViewModel(LibraryOnBoardingViewModel::class.java)
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are never invoked for
        // this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (binding == null) {
            binding = inflate(layoutInflater, R.layout.fragment_library, container)
            // Assigned once, right after inflation, so the layout's binding expressions read from
            // the same view model the observers use.
            binding?.viewModel = libraryViewModel
        }
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fragmentInteractionListener?.let {
            it.setToolbar(view.findViewById(UiR.id.toolbar_library))
        }
        setupViewModelObservers()
        // Keep up to 100 recycled views of type 1
        (view.findViewById<RecyclerView>(UiR.id.recyclerLibraryBooks))?.apply { recycledViewPool?.setMaxRecycledViews(1, 100) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        hintHandler.removeCallbacksAndMessages(null)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is FragmentInteractionListener) {
            fragmentInteractionListener = context
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater?.inflate(R.menu.app_options, menu)
    }

    /**
     * Delegates every menu item to AppOptionsHandler; its Boolean tells the framework whether the
     * item was handled.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean = appOptionsHandler.onOptionsItemSelected(item)

    private fun setupViewModelObservers() {
        // Books load and onboarding starts only when validation reports true; false or null does
        // nothing.
        libraryViewModel.isUserValidationSuccess.observe(viewLifecycleOwner, Observer {
            if (it == true) {
                libraryViewModel.loadBooks()
                libraryOnBoardingViewModel.start()
            }
        })

        libraryViewModel.bookList.observe(viewLifecycleOwner, Observer {
            // A null list and an empty list both show the empty state; INVISIBLE rather than GONE
            // keeps the RecyclerView's space in the layout while it is hidden.
            if (it.isNullOrEmpty()) {
                view!!.findViewById<TextView>(UiR.id.txtLibraryContentEmpty).visibility = View.VISIBLE
                view!!.findViewById<LottieAnimationView>(UiR.id.animationLibraryEmptyView).visibility = View.VISIBLE
                view!!.findViewById<RecyclerView>(UiR.id.recyclerLibraryBooks).visibility = View.INVISIBLE
            } else {
                view!!.findViewById<TextView>(UiR.id.txtLibraryContentEmpty).visibility = View.INVISIBLE
                view!!.findViewById<LottieAnimationView>(UiR.id.animationLibraryEmptyView).visibility = View.INVISIBLE
                view!!.findViewById<RecyclerView>(UiR.id.recyclerLibraryBooks).visibility = View.VISIBLE
            }
        })

        libraryViewModel.isListView.observe(viewLifecycleOwner, Observer {
            // Only true selects the list layout, so false or null both switch to the shelf layout.
            switchViewAnimated(it == true)
        })

        libraryViewModel.filters.observe(viewLifecycleOwner, Observer {
            // One-shot event: after the popup is shown, the value is set to null, the observer
            // fires again with null and ?.apply skips it, so a re-delivered value cannot reopen
            // the menu.
            it?.apply {
                showFiltersMenu(this)
                libraryViewModel.filters.value = null
            }
        })

        libraryViewModel.showSortFields.observe(viewLifecycleOwner, Observer {
            if (it == true) {
                showSortingMenu()
                // Same one-shot pattern as the filters: resetting to false means the next delivery
                // skips the popup.
                libraryViewModel.showSortFields.value = false
            }
        })

        libraryViewModel.hasFilters.observe(viewLifecycleOwner, Observer {
            // Filled icon when any filter is active, outline otherwise, including when the value
            // is null.
            if (it == true) {
                view!!.findViewById<Button>(UiR.id.btnLibraryFilter).setDrawableLeft(R.drawable.ic_library_filter_filled_light)
            } else {
                view!!.findViewById<Button>(UiR.id.btnLibraryFilter).setDrawableLeft(R.drawable.ic_library_filter_outline_light)
            }
        })

        // Each onboarding flag below is reset to false right after its tap target is shown, so the
        // target appears once per true value.
        libraryOnBoardingViewModel.showSortFeatureDiscovery.observe(viewLifecycleOwner, Observer {
            if (it == true) {
                showSortFeatureDiscovery()
                libraryOnBoardingViewModel.showSortFeatureDiscovery.value = false
            }
        })

        libraryOnBoardingViewModel.showFilterFeatureDiscovery.observe(viewLifecycleOwner, Observer {
            if (it == true) {
                showFilterFeatureDiscovery()
                libraryOnBoardingViewModel.showFilterFeatureDiscovery.value = false
            }
        })

        libraryOnBoardingViewModel.showSwitchFeatureDiscovery.observe(viewLifecycleOwner, Observer {
            if (it == true) {
                showSwitchFeatureDiscovery()
                libraryOnBoardingViewModel.showSwitchFeatureDiscovery.value = false
            }
        })

        libraryOnBoardingViewModel.showBookFeatureDiscovery.observe(viewLifecycleOwner, Observer {
            if (it == true) {
                showBookFeatureDiscovery()
                libraryOnBoardingViewModel.showBookFeatureDiscovery.value = false
            }
        })
    }

    private fun showBookFeatureDiscovery() {
        // Runs only if the shelf adapter exists and returns a first book; in list view, or before
        // the shelf adapter is built, no target is shown.
        libraryShelfViewAdapter?.firstBook?.let { viewBinding ->
            TapTargetView.showFor(activity, TapTarget
                .forView(viewBinding.grpLibraryBookCover?.imgBookImage, resources.getString(R.string.text_book_title), resources.getString(R.string.text_book_desc))
                .cancelable(false)
                .titleTextDimen(R.dimen.text_size_reg_xxlarge)
                .dimColor(R.color.black)
                .outerCircleColor(R.color.accent)
                .targetCircleColor(R.color.white_semi_light_transparent)
                .transparentTarget(true)
                .textColor(R.color.white)
                .tintTarget(false), object : TapTargetView.Listener() {
                override fun onTargetClick(view: TapTargetView) {
                    super.onTargetClick(view)
                    // Tapping the highlighted cover opens that book (book is asserted non-null)
                    // and then tells onboarding that the step is done.
                    libraryViewModel.openBook(viewBinding.book!!)
                    libraryOnBoardingViewModel.onBookClicked()
                }

                override fun onTargetDismissed(view: TapTargetView?, userInitiated: Boolean) {
                    Log.d("OnBoarding", "You dismissed me :(")
                }
            })
        }
    }

    private fun showSwitchFeatureDiscovery() {
        // The 1500 ms delay runs on hintHandler, which drops it if the view is destroyed first;
        // view!! is read when the runnable runs, not when it is scheduled.
        hintHandler.postDelayed({
            TapTargetView.showFor(activity, TapTarget
                .forView(view!!.findViewById<Button>(UiR.id.btnLibrarySwitchView), resources.getString(R.string.text_switch_list_view_title), resources.getString(R.string.text_switch_list_view_desc))
                .cancelable(false)
                .drawShadow(true)
                .titleTextDimen(R.dimen.text_size_reg_xxlarge)
                .dimColor(R.color.black)
                .outerCircleColor(R.color.accent)
                .targetCircleColor(R.color.white_semi_light_transparent)
                .transparentTarget(true)
                .textColor(R.color.white)
                .tintTarget(false), object : TapTargetView.Listener() {
                override fun onTargetClick(view: TapTargetView) {
                    super.onTargetClick(view)
                    // Tapping the target does what the switch button does, then advances
                    // onboarding past the switch step.
                    libraryViewModel.onShelfViewClicked()
                    libraryOnBoardingViewModel.onBookViewSwitched()
                }

                override fun onTargetDismissed(view: TapTargetView?, userInitiated: Boolean) {
                    Log.d("OnBoarding", "You dismissed me :(")
                }
            })
        }, 1500L)
    }

    private fun showFilterFeatureDiscovery() {
        hintHandler.postDelayed({
            TapTargetView.showFor(activity, TapTarget
                .forView(view!!.findViewById<Button>(UiR.id.btnLibraryFilter), resources.getString(R.string.text_filter_books_title), resources.getString(R.string.text_filter_books_desc))
                .cancelable(false)
                .drawShadow(true)
                .titleTextDimen(R.dimen.text_size_reg_xxlarge)
                .dimColor(R.color.black)
                .outerCircleColor(R.color.accent)
                .targetCircleColor(R.color.white_semi_light_transparent)
                .transparentTarget(true)
                .textColor(R.color.white)
                .tintTarget(false), object : TapTargetView.Listener() {
                override fun onTargetClick(view: TapTargetView) {
                    super.onTargetClick(view)
                    // No onboarding call is made here; showFiltersMenu's dismiss listener reports
                    // onFilterDismissed when the filter popup closes.
                    libraryViewModel.onFiltersClicked()
                }

                override fun onTargetDismissed(view: TapTargetView?, userInitiated: Boolean) {
                    Log.d("OnBoarding", "You dismissed me :(")
                }
            })
        }, 1500L)
    }

    private fun showSortFeatureDiscovery() {
        hintHandler.postDelayed({
            TapTargetView.showFor(activity, TapTarget
                .forView(view!!.findViewById<Button>(UiR.id.btnLibrarySort), resources.getString(R.string.text_sort_books_title), resources.getString(R.string.text_sort_books_desc))
                .cancelable(false)
                .drawShadow(true)
                .titleTextDimen(R.dimen.text_size_reg_xxlarge)
                .dimColor(R.color.black)
                .outerCircleColor(R.color.accent)
                .targetCircleColor(R.color.white_semi_light_transparent)
                .transparentTarget(true)
                .textColor(R.color.white)
                .tintTarget(false), object : TapTargetView.Listener() {
                override fun onTargetClick(view: TapTargetView) {
                    super.onTargetClick(view)
                    // As with filters, onboarding advances only through onSortDismissed, called
                    // from showSortingMenu's dismiss listener.
                    libraryViewModel.onSortClicked()
                }

                override fun onTargetDismissed(view: TapTargetView?, userInitiated: Boolean) {
                    Log.d("OnBoarding", "You dismissed me :(")
                }
            })
        }, 1500L)
    }

    private fun showSortingMenu() {
        // Anchors the popup to the sort button, so it opens next to it.
        val menu = PopupMenu(context!!, view!!.findViewById<Button>(UiR.id.btnLibrarySort))
        menu.inflate(R.menu.library_sorting)
        menu.menu.findItem(R.id.menu_item_library_sort_by_title).title
        // The title entry's text shows the current direction: the ascending string when
        // isAscending is true, the descending one when it is false or null.
        if (libraryViewModel.isAscending.value == true) {
            menu.menu.findItem(R.id.menu_item_library_sort_by_title).title = getString(R.string.menu_item_library_sort_by_title_asc)
        } else {
            menu.menu.findItem(R.id.menu_item_library_sort_by_title).title = getString(R.string.menu_item_library_sort_by_title_desc)
        }
        // Marks the active field as checked; a null value leaves no entry checked.
        when (libraryViewModel.selectedSortField.value) {
            SortField.TITLE -> menu.menu.findItem(R.id.menu_item_library_sort_by_title).isChecked = true
            SortField.OPENED_DATE -> menu.menu.findItem(R.id.menu_item_library_sort_by_opened_date).isChecked = true
            null -> {}
        }
        menu.setOnMenuItemClickListener {
            // Maps menu ids to sort fields. A known id is passed to the view model and returns
            // true to consume the click; any other id returns false.
            val sortField = when (it.itemId) {
                R.id.menu_item_library_sort_by_opened_date -> SortField.OPENED_DATE
                R.id.menu_item_library_sort_by_title -> SortField.TITLE
                else -> null
            }

            if (sortField != null) {
                libraryViewModel.onSortFieldSelected(sortField)
                return@setOnMenuItemClickListener true
            }

            return@setOnMenuItemClickListener false
        }

        // Dismiss fires whether or not an entry was picked, so onboarding advances either way.
        menu.setOnDismissListener {
            libraryOnBoardingViewModel.onSortDismissed()
        }

        menu.show()
    }

    private fun showFiltersMenu(filters: List<String>?) {
        // Item ids follow list positions: filters take 0..n-1, "Available on this device" takes n
        // and "Clear filters" takes n+1. For example, ["A","B"] gives ids 0 and 1, device id 2 and
        // clear id 3; a null or empty list gives device id 0 and clear id 1.
        val onThisDeviceId = filters?.size ?: 0
        val clearFilterId = onThisDeviceId + 1
        val menu = PopupMenu(context!!, view!!.findViewById<Button>(UiR.id.btnLibraryFilter))
        filters?.let { filterList ->
            if (filterList.isNotEmpty()) {
                filterList.forEachIndexed { index, s ->
                    menu.menu.add(SELECTABLE_FILTER_GROUP_ID, index, index, s).apply {
                        // Checked when the current selection contains this exact string; a null
                        // selection leaves it unchecked.
                        isChecked = libraryViewModel.selectedFilters.value?.contains(s) ?: false
                    }
                }
            }
        }
        // Shares the checkable group, and its check state comes from isFilteredByDownload rather
        // than from selectedFilters.
        menu.menu.add(SELECTABLE_FILTER_GROUP_ID, onThisDeviceId, onThisDeviceId, LibraryViewModel.FILTER_ON_DEVICE).apply { isChecked = libraryViewModel.isFilteredByDownload.value == true }
        // Checkable but not exclusive, so entries act as checkboxes and several can be checked at
        // once.
        menu.menu.setGroupCheckable(SELECTABLE_FILTER_GROUP_ID, true, false)
        menu.menu.add(CLEAR_FILTER_GROUP_ID, clearFilterId, clearFilterId, LibraryViewModel.FILTER_CLEAR_FILTERS)
        menu.setOnMenuItemClickListener {
            // Only the clear entry is matched by id; every other entry, including the device
            // entry, is reported by its title, so that one sends "Available on this device" to
            // onFilterSelected.
            if (it.itemId == clearFilterId) {
                libraryViewModel.onClearFilters()
            } else {
                libraryViewModel.onFilterSelected(it.title.toString())
            }
            return@setOnMenuItemClickListener false
        }

        // Fires on every close of the popup, picked or not, so the filter onboarding step advances
        // either way.
        menu.setOnDismissListener {
            libraryOnBoardingViewModel.onFilterDismissed()
        }

        menu.show()
    }

    /**
     * The list layout is a single-column GridLayoutManager, so each book takes a full row.
     */
    private fun showLibraryListView() {
        if (libraryListViewAdapter == null) {
            libraryListViewAdapter = LibraryListViewAdapter(
                this,
                libraryViewModel,
                context!!
            )
        }
        view!!.findViewById<RecyclerView>(UiR.id.recyclerLibraryBooks)
            .layoutManager = GridLayoutManager(activity, 1)
        view!!.findViewById<RecyclerView>(UiR.id.recyclerLibraryBooks).adapter =
            libraryListViewAdapter
        // The button shows the layout it will switch to, so in list view it offers the shelf view
        // and its icon.
        view!!.findViewById<Button>(UiR.id.btnLibrarySwitchView).text =
            context?.getString(R.string.library_shelf_view)
        view!!.findViewById<Button>(UiR.id.btnLibrarySwitchView)
            .setDrawableLeft(R.drawable.ic_library_view_shelf_light)
    }

    private fun showLibraryBookshelfView() {
        if (libraryShelfViewAdapter == null) {
            libraryShelfViewAdapter = LibraryShelfViewAdapter(
                this,
                libraryViewModel,
                context!!
            )
        }
        view!!.findViewById<RecyclerView>(UiR.id.recyclerLibraryBooks).adapter =
            libraryShelfViewAdapter
        // Mirrors the list case: in shelf view the button offers the list view.
        view!!.findViewById<Button>(UiR.id.btnLibrarySwitchView).text =
            context?.getString(R.string.library_list_view)
        view!!.findViewById<Button>(UiR.id.btnLibrarySwitchView)
            .setDrawableLeft(R.drawable.ic_library_view_list_light)

        // One-shot layout listener: on the first global layout after the shelf adapter is set, it
        // tells onboarding the books are loaded, then removes itself so later layouts don't repeat
        // the call.
        view!!.findViewById<RecyclerView>(UiR.id.recyclerLibraryBooks).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                libraryOnBoardingViewModel.onBooksLoaded()

                // Before API 16 only the deprecated removeGlobalOnLayoutListener exists; newer
                // levels use removeOnGlobalLayoutListener.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    @Suppress("DEPRECATION")
                    view!!.findViewById<RecyclerView>(UiR.id.recyclerLibraryBooks).viewTreeObserver.removeGlobalOnLayoutListener(this)
                } else {
                    view!!.findViewById<RecyclerView>(UiR.id.recyclerLibraryBooks).viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })
    }

    private fun switchViewAnimated(isListView: Boolean) {
        // Fades from opaque to transparent over 150 ms; the adapter swap waits for onAnimationEnd,
        // so it happens while the view is invisible, and a 150 ms fade-in follows, for about 300
        // ms in all.
        val animation: Animation = AlphaAnimation(1.0f, 0.0f)
        animation.interpolator = DecelerateInterpolator()
        animation.duration = 150
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                if (isListView) {
                    showLibraryListView()
                } else {
                    showLibraryBookshelfView()
                }
                // This fade-in shadows the outer animation name; it starts on the RecyclerView
                // after the new adapter and button state are in place.
                val animation: Animation = AlphaAnimation(0f, 1.0f)
                animation.interpolator = AccelerateInterpolator()
                animation.duration = 150
                view!!.findViewById<RecyclerView>(UiR.id.recyclerLibraryBooks).startAnimation(animation)
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        view!!.findViewById<RecyclerView>(UiR.id.recyclerLibraryBooks).startAnimation(animation)
    }

    /**
     * OptionsListener callbacks from AppOptionsHandler; the fragment only forwards them to the
     * view model, which decides what to show.
     */
    override fun showLoginScreen() {
        libraryViewModel.onShowLoginScreen()
    }

    override fun showAboutScreen() {
        libraryViewModel.onShowAboutScreen()
    }

    /**
     * Implemented by host activities that want the fragment's toolbar; onViewCreated passes it
     * through setToolbar.
     */
    interface FragmentInteractionListener {
        fun setToolbar(toolbar: Toolbar)
    }
}
