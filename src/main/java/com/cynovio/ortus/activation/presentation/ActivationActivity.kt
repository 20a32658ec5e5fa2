/*
 * Hosts the account sign-up page in a web view and moves to the login screen once sign-up
 * succeeds. launchFrom starts the activity. onCreate enables JavaScript and loads the sign-up URL
 * built by the injected API client. A WebViewClient then checks each navigation for the success
 * marker; on a match it launches LoginActivity and finishes this activity.
 */
package com.cynovio.ortus.activation.presentation

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.v7.app.AppCompatActivity
import android.view.WindowManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.cynovio.ortus.api.OrtusApiClient
import com.cynovio.ortus.authentication.presentation.LoginActivity
import com.cynovio.ortus.injection.Injection
import com.cynovio.ortus.lsgh.R
import kotlinx.android.synthetic.main.activity_activation.*

/**
 * Activity used to activate a new account.
 */
class ActivationActivity : AppCompatActivity() {

    companion object {
        /**
         * Launch this activity from a [context].
         * @param context The [context] to launch from.
         */
        fun launchFrom(context: Context) {
            context.startActivity(Intent(context, ActivationActivity::class.java))
        }
    }

    private val ortusApiClient: OrtusApiClient by Injection()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_activation)

        // On API 19 and above, the window may draw beyond the screen limits, behind the system
        // bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

        webview_activation.settings.javaScriptEnabled = true
        webview_activation.loadUrl(ortusApiClient.getUrlFor("account/SignUp"))

        // Once the sign-up succeeds, go to the login screen
        webview_activation.webViewClient = object : WebViewClient() {
            // This callback runs on newer platforms, where each request carries a Uri. Only the
            // URL path is checked for SignUpSuccess.
            @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                request?.url?.let {
                    it.path?.let {
                        if (it.contains("SignUpSuccess")) {
                            LoginActivity.launchFrom(this@ActivationActivity, true)
                            finish()
                        }
                    }
                }
                // Returning true stops the web view from loading any URL it navigates to, whether
                // or not it matches.
                return true
            }

            // The older string-based callback does the same check on the whole URL, so a match in
            // the query string also counts.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                url?.let {
                    if (it.contains("SignUpSuccess")) {
                        LoginActivity.launchFrom(this@ActivationActivity, true)
                        finish()
                    }
                }
                return true
            }
        }
    }
}
