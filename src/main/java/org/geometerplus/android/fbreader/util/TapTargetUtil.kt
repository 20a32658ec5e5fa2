/*
 * Shows a TapTargetView spotlight on the table-of-contents item found inside a given view, with a
 * fixed white-on-dark style and the table-of-contents icon. The caller's listener receives the
 * spotlight's tap and dismiss events.
 */
package org.geometerplus.android.fbreader.util

import android.app.Activity
import android.graphics.Typeface
import android.view.View

import com.cynovio.ortus.lsgh.R
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetView

object TapTargetUtil {

    /**
     * Only R.id.menu_toc inside view is highlighted, so view must contain that item.
     */
    fun createTapView(activity: Activity, view: View,
                      title: String, description: String,
                      tapTargetListener: TapTargetView.Listener) {

        // showFor lays the overlay over the activity's window right away.
        TapTargetView.showFor(activity,
                TapTarget.forView(
                        view.findViewById(R.id.menu_toc), title, description)
                        .outerCircleColor(R.color.primary_dark)
                        .outerCircleAlpha(0.96f)
                        .targetCircleColor(android.R.color.white)
                        .titleTextSize(30)
                        .titleTextColor(android.R.color.white)
                        .descriptionTextSize(20)
                        .descriptionTextColor(android.R.color.white)
                        .textColor(android.R.color.white)
                        .textTypeface(Typeface.SANS_SERIF)
                        .dimColor(android.R.color.black)
                        .drawShadow(true)
                        .cancelable(true)
                        .tintTarget(true)
                        .transparentTarget(false)
                        .icon(activity.resources.getDrawable(
                                R.drawable.table_of_contents, activity.theme))
                        .targetRadius(60),
                tapTargetListener)
    }
}
