/*
 * Stand-in for what the Kotlin Android Extensions plugin (not served) generates for
 * layout/activity_activation: its views as properties of the Activity.
 */
package kotlinx.android.synthetic.main.activity_activation

import android.app.Activity
import android.webkit.WebView
import com.cynovio.ortus.lsgh.R

val Activity.webview_activation: WebView
    get() = findViewById(R.id.webview_activation)
