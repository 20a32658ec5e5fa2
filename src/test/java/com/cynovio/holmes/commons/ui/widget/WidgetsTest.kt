/*
 * Tests the UI library's custom widgets, most of them inflated from a test layout with their XML
 * attributes. They are laid out at fixed sizes so that spacing and drawing can be checked to the
 * pixel. Each test takes its widget from one inflated ViewGroup, moves or lays it out as needed,
 * then drives it through clicks, touches, window insets or time on the main looper.
 */
package com.cynovio.holmes.commons.ui.widget

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.net.Uri
import android.os.Looper
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.cynovio.holmes.commons.broadcast.event.EventBusFactory
import com.cynovio.holmes.commons.ui.R
import com.cynovio.holmes.commons.ui.model.ValueHint
import com.cynovio.holmes.commons.ui.util.UIUtils
import com.cynovio.holmes.commons.ui.widget.signature.SignatureView
import com.cynovio.holmes.commons.ui.widget.util.DelayAutoCompleteTextView
import com.cynovio.holmes.commons.ui.widget.util.EqualSpaceVerticalRecyclerGridAdapter
import com.cynovio.holmes.commons.ui.widget.util.RefDataLoadMoreEvent
import com.cynovio.holmes.commons.ui.widget.util.SearchAutoCompleteAdapter
import com.cynovio.holmes.commons.ui.widget.util.action.ActionItemClickListener
import com.cynovio.testing.Screens
import com.google.common.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WidgetsTest {
    private val screens = Screens()
    /**
     * The activity starts on first use. JUnit creates a new test instance for every test, so each
     * test gets its own activity and widgets.
     */
    private val activity: Activity by lazy { screens.start(Activity::class.java).get() }
    private val looper get() = shadowOf(Looper.getMainLooper())

    @After
    fun tearDown() = screens.destroyAll()

    /** The widgets as src/test/res/layout/zz_test_widgets.xml declares them, with their attributes. */
    private val widgets: ViewGroup by lazy {
        // Inflated with no parent, so the root ignores any layout params it declares while its
        // children keep theirs. The layout id is looked up by name at run time.
        LayoutInflater.from(activity).inflate(activity.resources.getIdentifier("zz_test_widgets", "layout", activity.packageName), null) as ViewGroup
    }

    /**
     * Looks only at direct children and fails unless exactly one of them is of type T.
     */
    private inline fun <reified T : View> widget(): T = (0 until widgets.childCount).map { widgets.getChildAt(it) }.filterIsInstance<T>().single()

    private fun layOut(view: View, width: Int, height: Int) {
        // EXACTLY specs force the given size; later steps read column counts, offsets and pixels
        // that exist only once the view is measured and placed.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, width, height)
    }

    @Test
    fun theGridFitsAsManyColumnsAsItsWidthTakesAndSpacesThemEqually() {
        val recycler = RecyclerView(activity)
        layOut(recycler, 700, 800)
        val adapter = object : EqualSpaceVerticalRecyclerGridAdapter<RecyclerView.ViewHolder>(itemWidthInPx = 150, context = activity) {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(View(parent.context)) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            override fun getItemCount() = 5
        }
        recycler.adapter = adapter
        // 700 px fits 4 whole items of 150 px, so 4 columns. The adapter also adds its own spacing
        // decoration.
        assertEquals(4, (recycler.layoutManager as GridLayoutManager).spanCount)
        assertEquals(1, recycler.itemDecorationCount)

        val decoration = EqualSpacingItemDecoration(20, 4)
        // Laying out again now that an adapter is set creates the five item views.
        layOut(recycler, 700, 800)
        val offsets = (0 until recycler.childCount).map { i ->
            Rect().also { decoration.getItemOffsets(it, recycler.getChildAt(i), recycler, RecyclerView.State()) }
        }
        // The offsets fit left = 20 - column * 20 / 4 and right = (column + 1) * 20 / 4, giving
        // every item 25 px in total. Item 4 wraps to column 0, and only the first row gets top
        // spacing.
        assertEquals(listOf(20, 15, 10, 5, 20), offsets.map { it.left })
        assertEquals(listOf(5, 10, 15, 20, 5), offsets.map { it.right })
        assertEquals(listOf(20, 20, 20, 20, 0), offsets.map { it.top })

        recycler.adapter = null
        // Detaching the adapter removes the decoration it added.
        assertEquals(0, recycler.itemDecorationCount)

        val notLaidOut = RecyclerView(activity)
        notLaidOut.adapter = adapter
        // This view was never measured, so its width is 0 and the adapter falls back to 2 columns.
        assertEquals(2, (notLaidOut.layoutManager as GridLayoutManager).spanCount)
    }

    private fun SignatureView.stroke(y: Float, start: Long) {
        // Sends four points 10 px apart at height y: DOWN, two MOVEs, then UP, 10 ms apart. A
        // different start keeps two strokes' down times apart.
        val xs = listOf(10f, 20f, 30f, 40f)
        xs.forEachIndexed { i, x ->
            val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; xs.size - 1 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            onTouchEvent(MotionEvent.obtain(start, start + i * 10L, action, x, y, 0))
        }
    }

    @Test
    fun theSignatureViewDrawsEachStrokeApartAndClears() {
        // A view built without XML attributes is also laid out, stroked and cleared, and must not
        // throw.
        SignatureView(activity, Robolectric.buildAttributeSet().build()).apply { FrameLayout(activity).addView(this); layOut(this, 100, 200); stroke(20f, 0); clear() }
        val signature = widget<SignatureView>()
        var drawn = 0
        var cleared = 0
        signature.setOnDrawListener(object : SignatureView.OnDrawListener { override fun onDraw() { drawn++ } })
        signature.setOnClearListener(object : SignatureView.OnClearListener { override fun onClear() { cleared++ } })
        layOut(signature, 100, 200)

        signature.stroke(20f, 0)
        signature.stroke(150f, 1_000)
        val ink = signature.bitmap!!
        assertNotEquals(0, Color.alpha(ink.getPixel(25, 20)))
        assertNotEquals(0, Color.alpha(ink.getPixel(25, 150)))
        // This point lies midway between the strokes at y 20 and 150, so the separate UP and DOWN
        // must not be joined by a line.
        assertEquals("nothing between the strokes", 0, Color.alpha(ink.getPixel(40, 85)))
        assertEquals(2, drawn)
        assertTrue(!signature.isEmpty)

        signature.clear()
        assertTrue(signature.isEmpty)
        assertEquals(0, Color.alpha(signature.bitmap!!.getPixel(25, 20)))
        // Two clears are counted although clear() is called only once after the listener is set.
        // The layout, the strokes or clear() itself therefore reports a second one.
        assertEquals(2, cleared)
    }

    @Test
    fun autocompleteFiltersTheLastTextOnlyAndLoadsMoreThroughTheEventBus() {
        val input = widget<DelayAutoCompleteTextView>()
        val spinner = ProgressBar(activity).apply { visibility = View.GONE }
        input.setLoadingIndicator(spinner)
        val filtered = mutableListOf<String>()
        val chosen = mutableListOf<String>()
        // lateinit because the filter built next refers to the adapter, which itself needs the
        // filter.
        lateinit var adapter: SearchAutoCompleteAdapter
        val filter = object : Filter() {
            // Records each text that actually reaches filtering.
            override fun performFiltering(constraint: CharSequence?) = FilterResults().apply { filtered += constraint.toString(); count = 1 }
            override fun publishResults(constraint: CharSequence?, results: FilterResults?) = adapter.notifyDataSetChanged()
        }
        adapter = SearchAutoCompleteAdapter(activity, object : ActionItemClickListener {
            override fun onItemValueClick(valueId: String, value: String) { chosen += "$valueId=$value" }
        }, filter)
        input.setAdapter(adapter)
        // A view can have only one parent, so the input leaves the inflated group before joining
        // the activity's content.
        widgets.removeView(input)
        activity.setContentView(FrameLayout(activity).apply { addView(input); addView(spinner) })

        input.setText("a")
        looper.idleFor(Duration.ofMillis(200))
        input.setText("ab")
        // The spinner shows as soon as the text changes, before any filtering.
        assertEquals(View.VISIBLE, spinner.visibility)
        looper.idleFor(Duration.ofMillis(200))
        input.setText("abc")
        looper.idleFor(Duration.ofMillis(600))
        // "a" and "ab" were replaced within 200 ms and never filtered. Only the last text, left
        // alone for 600 ms, reached the filter, and the spinner hid again once results were
        // published.
        assertEquals(listOf("abc"), filtered)
        assertEquals(View.GONE, spinner.visibility)

        adapter.addAll(mutableListOf(ValueHint("Lisbon", "pt-1").apply { addHint("Portugal"); addHint("Europe") }))
        adapter.totalResult = 12
        adapter.templateFieldId = "city"
        val parent = FrameLayout(activity)
        val row = adapter.getView(0, null, parent)
        // Hints are joined with a comma and no space.
        assertEquals(listOf("Lisbon", "Portugal,Europe"), listOf(R.id.text_value, R.id.text_hint).map { row.findViewById<TextView>(it).text.toString() })
        // A lone ACTION_UP on the row is enough to choose it, reporting valueId=value.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0))
        assertEquals(listOf("pt-1=Lisbon"), chosen)

        val events = mutableListOf<String>()
        val subscriber = object { @Subscribe fun on(event: RefDataLoadMoreEvent) { events += event.templateFieldId } }
        EventBusFactory.instance.eventBus.register(subscriber)
        val footer = adapter.getView(1, null, parent)
        // Position 1 lies past the single loaded item, so it is the footer. With 12 results in
        // total, it offers to load more.
        assertEquals(View.VISIBLE, footer.findViewById<View>(R.id.text_load_more_results).visibility)
        footer.findViewById<View>(R.id.result_item).performClick()
        adapter.totalResult = 3
        // The footer view is passed back in for reuse. With a total of 3, the load-more text is
        // hidden and the later click posts nothing, leaving a single "city" event.
        val lastPage = adapter.getView(1, footer, parent)
        assertEquals(View.GONE, lastPage.findViewById<View>(R.id.text_load_more_results).visibility)
        lastPage.findViewById<View>(R.id.result_item).performClick()
        // Unregistered before asserting so no later post reaches the list.
        EventBusFactory.instance.eventBus.unregister(subscriber)
        assertEquals(listOf("city"), events)
    }

    @Test
    fun theFontTextViewTakesItsFontFromTheAssets() {
        val text = widget<CormantTextView>()
        // assertSame shows the font is cached: the view holds the very instance getTypeFace
        // returns.
        assertSame(UIUtils.getTypeFace(activity, "fonts/Cormant-Regular.ttf"), text.typeface)
        assertNotEquals(Typeface.DEFAULT, text.typeface)
        assertNotEquals(text.typeface, CormantTextView(activity, Robolectric.buildAttributeSet().build()).typeface)
    }

    @Test
    fun theImageViewTakesItsAttributesAndPutsChildrenInTheOverlay() {
        val view = widget<ImageWithBottomOverlayView>()
        // The scale type, image, width and height all come from the layout's attributes.
        val image = view.imageView!!
        assertEquals(ImageView.ScaleType.CENTER_CROP, image.scaleType)
        assertTrue(image.drawable != null)
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, image.layoutParams.width)
        assertEquals(120, image.layoutParams.height)

        val overlay = view.findViewById<android.widget.RelativeLayout>(R.id.view_image_with_bottom_overlay_overlay_container)
        // A child text view ends up first in the overlay container, which takes END|BOTTOM
        // gravity.
        assertEquals("Open", (overlay.getChildAt(0) as TextView).text.toString())
        assertEquals(android.view.Gravity.END or android.view.Gravity.BOTTOM, overlay.gravity)
    }

    /**
     * Registers an activity for exactly this intent in the shadow package manager, so the button
     * finds an app to handle its URI.
     */
    private fun install(intent: Intent) = shadowOf(activity.packageManager).addResolveInfoForIntent(intent,
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.example.maps"; name = "com.example.maps.Main" } })

    @Test
    fun mapButtonsOpenTheNavigationAppOrItsStorePage() {
        val maps = widgets.getChildAt(2) as NavigationLauncherButton
        maps.setDestinationString("1 Harbour Road")
        // The button must keep its own click handling even after another listener is set.
        maps.setOnClickListener { throw AssertionError("the navigation click cannot be replaced") }
        maps.performClick()
        // No app handles the navigation intent yet, so the click opens the store page instead.
        // nextStartedActivity also takes that intent off the queue.
        assertEquals(Uri.parse("https://example.com/get-maps"), shadowOf(activity).nextStartedActivity.data)
        install(Intent(Intent.ACTION_VIEW, Uri.parse("geo:?q=dest%4052.52437%2C13.41053")))
        NavigationLauncherButton(activity).apply { setDestinationLatLong(52.52437, 13.41053) }.performClick()
        // The coordinates go into the geo query as "dest@lat,lng", with the @ and the comma
        // percent-encoded.
        assertEquals("geo:?q=dest%4052.52437%2C13.41053", shadowOf(activity).nextStartedActivity.data.toString())

        val waze = widget<WazeLauncherButton>()
        waze.setDestinationString("1 Harbour Road")
        waze.performClick()
        assertEquals(WazeLauncherButton.WAZE_URL, shadowOf(activity).nextStartedActivity.data.toString())
        install(Intent(Intent.ACTION_VIEW, Uri.parse("waze://?ll=52.5%2C13.4&navigate=yes")))
        // The coordinates replace the address set earlier, giving ll=52.5,13.4 with navigate=yes.
        waze.setDestinationLatLong(52.5, 13.4)
        waze.performClick()
        assertEquals("waze://?ll=52.5%2C13.4&navigate=yes", shadowOf(activity).nextStartedActivity.data.toString())
    }

    @Test
    fun theScrimScrollViewPaintsTheInsetsAndReportsThem() {
        val scroll = widget<ScrimInsetsScrollView>()
        var reported: Rect? = null
        scroll.setOnInsetsCallback(object : ScrimInsetsScrollView.OnInsetsCallback { override fun onInsetsChanged(insets: Rect) { reported = insets } })
        layOut(scroll, 100, 100)
        scroll.dispatchApplyWindowInsets(android.view.WindowInsets.Builder().setSystemWindowInsets(android.graphics.Insets.of(0, 10, 0, 0)).build())
        assertEquals(Rect(0, 10, 0, 0), reported)
        val bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)
        scroll.draw(Canvas(bitmap))
        // The band under the 10 px top inset is painted blue, while the middle stays transparent.
        assertEquals(Color.BLUE, bitmap.getPixel(50, 5))
        assertEquals(0, Color.alpha(bitmap.getPixel(50, 50)))
    }

    @Test
    fun theSpinnerShowsItsLabelBesideTheValueAndReportsTheChoice() {
        val items = mutableListOf("Paper", null, "E-book")
        val adapter = LabelledSpinnerAdapter(activity, items, R.string.app_name)
        val row = adapter.getView(0, null, FrameLayout(activity))
        assertEquals("Ortus", row.findViewById<TextView>(R.id.txt_labelled_spinner_label).text.toString())
        assertEquals("Paper", row.findViewById<TextView>(R.id.txt_labelled_spinner_value).text.toString())
        // A null item shows as an empty string.
        assertEquals("", adapter.getItemDisplayValue(1))

        var chosen: Pair<String?, Int>? = null
        adapter.onItemSelectedListener.setOnItemSelectedCallback { item, position -> chosen = item to position }
        (adapter.onItemSelectedListener as android.widget.AdapterView.OnItemSelectedListener).onItemSelected(android.widget.Spinner(activity), null, 2, 2)
        // onItemSelected was called directly, as a Spinner would call it, with position 2. The
        // callback received the item at that position.
        assertEquals("E-book" to 2, chosen)
        assertNull(adapter.getItem(1))
    }
}
