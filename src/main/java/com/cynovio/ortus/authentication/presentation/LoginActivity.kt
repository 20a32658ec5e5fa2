/*
 * Runs the login screen: it binds a LoginViewModel to the layout and acts as that view model's
 * Navigator, so the view model decides when to open the activation or library screen. The activity
 * observes the view model's LiveData values. It uses them to recolor the login button, show
 * snackbar messages, set or clear field errors, hide the keyboard and swap the form for a progress
 * bar. Intent extras written by launchFrom are read in onCreate and onNewIntent. They either call
 * loadedFromActivation or show an error message. The view model must be fetched and given its
 * navigator before the binding and observers use it.
 */
package com.cynovio.ortus.authentication.presentation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.TargetApi
import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.design.widget.TextInputLayout
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.cynovio.holmes.commons.extensions.any.ifNotNull
import com.cynovio.holmes.commons.ui.activity.extensions.enableTransparentStatusBar
import com.cynovio.ortus.activation.presentation.ActivationActivity
import com.cynovio.ortus.extensions.mvvm.getViewModel
import com.cynovio.ortus.extensions.mvvm.setContentView
import com.cynovio.ortus.library.presentation.LibraryActivity
import com.cynovio.ortus.lsgh.R

import org.geometerplus.zlibrary.ui.android.databinding.ActivityLoginBinding

class LoginActivity : AppCompatActivity(), LoginViewModel.Navigator {

    /**
     * Assigned first thing in onCreate; the observers, listeners and onNewIntent all read it
     * afterwards.
     */
    private lateinit var viewModel: LoginViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = getViewModel(LoginViewModel::class.java)
        // Lets the view model call back into launchActivationScreen and launchLibraryScreen on
        // this activity.
        viewModel.navigator = this

        val binding = setContentView<ActivityLoginBinding>(R.layout.activity_login)
        // Hands the view model to the layout's data binding, so the layout can read its values and
        // route clicks to it.
        binding.viewModel = viewModel

        setupViewModelObservers()
        setupUIListeners()

        this.intent?.apply {
            // The extra defaults to false, so a launch without it never calls
            // loadedFromActivation.
            if (getBooleanExtra(EXTRA_IS_REGISTRATION_SUCCESS, false)) {
                viewModel.loadedFromActivation()
            }
        }

        this.intent?.getStringExtra(EXTRA_ERROR_MESSAGE).apply {
            // Null, empty and whitespace-only messages are skipped, so the non-null assertion
            // below cannot throw; for example, " " shows nothing.
            if (this.isNullOrBlank().not()) {
                val snackbar: Snackbar = Snackbar
                        .make(findViewById(R.id.grp_login_root), this!!,
                                Snackbar.LENGTH_LONG)
                snackbar.show()
            }
        }

        enableTransparentStatusBar()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.apply {
            // Only the registration flag is checked for a reused instance; an error message in the
            // new intent is not shown here.
            if (getBooleanExtra(EXTRA_IS_REGISTRATION_SUCCESS, false)) {
                viewModel.loadedFromActivation()
            }
        }
    }

    override fun launchActivationScreen() {
        ActivationActivity.launchFrom(this@LoginActivity)
        return
    }

    override fun launchLibraryScreen() {
        LibraryActivity.launchFrom(this)
    }


    private fun setupUIListeners() {

        findViewById<EditText>(R.id.input_login_password).setOnEditorActionListener { _, id, _ ->
            if (id == EditorInfo.IME_ACTION_DONE || id == EditorInfo.IME_NULL) {
                // Returning true consumes the editor action; returning false leaves it to the
                // default handling.
                viewModel.loginClicked()
                return@setOnEditorActionListener true
            }
            false
        }
    }

    private fun setupViewModelObservers() {

        viewModel.isLoginButtonEnabled.observe(this, Observer {
            // Both null and false use the semi-transparent color, so the button looks disabled
            // until the value is exactly true.
            if (it == true) {
                findViewById<TextView>(R.id.btn_login_login).setTextColor(ContextCompat.getColor(this, R.color.primary_text_button))
            } else {
                findViewById<TextView>(R.id.btn_login_login).setTextColor(ContextCompat.getColor(this, R.color.white_semi_light_transparent))
            }
        })


        viewModel.notificationMessage.observe(this, Observer {
            it.ifNotNull {
                Snackbar.make(findViewById(R.id.grp_login_root), it, Snackbar.LENGTH_LONG).show()
                hideKeyboard()
                // Resetting to null after showing keeps the same message from appearing again when
                // observation restarts, for example after rotation. The reset fires this observer
                // again with null, which must be ignored.
                viewModel.notificationMessage.value = null
            }
        })

        viewModel.isLoading.observe(this, Observer {
            // A null loading state counts as not loading.
            showProgress(it == true)
        })

        viewModel.emailErrorMessage.observe(this, Observer {
            // A null or blank message turns the error display off, which also removes any previous
            // error text.
            if (it.isNullOrBlank()) {
                findViewById<TextInputLayout>(R.id.grp_login_email_text_input_layout).isErrorEnabled = false
            } else {
                findViewById<TextInputLayout>(R.id.grp_login_email_text_input_layout).error = it
            }
        })

        viewModel.passwordErrorMessage.observe(this, Observer {
            if (it.isNullOrBlank()) {
                findViewById<TextInputLayout>(R.id.grp_login_password_text_input_layout).isErrorEnabled = false
            } else {
                findViewById<TextInputLayout>(R.id.grp_login_password_text_input_layout).error = it
            }
        })

        viewModel.isLoginClicked.observe(this, Observer {
            if (it == true) {
                hideKeyboard()
                // Resetting to false makes the keyboard hide once per click; the false value
                // re-enters this observer and does nothing.
                viewModel.isLoginClicked.value = false
            }
        })
    }

    fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val view = this.findViewById<FrameLayout>(R.id.grp_login_root)
        // The root view's window token identifies the window whose soft keyboard is hidden; flag 0
        // requests no special hide behavior.
        imm.hideSoftInputFromWindow(view.windowToken, 0)

    }

    /**
     * Shows the progress UI and hides the login form.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private fun showProgress(show: Boolean) {

        // The platform's short animation time is used for both fades.
        val shortAnimTime = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()

        findViewById<LinearLayout>(R.id.email_login_form).apply {
            this.visibility = if(show) View.GONE else View.VISIBLE
        }
        findViewById<LinearLayout>(R.id.email_login_form).animate()
                .setDuration(shortAnimTime)
                .alpha(if(show) 0f else 1f)
                .setListener(object : AnimatorListenerAdapter() {
                    // Reapplies the final visibility once the fade ends, so the form settles as
                    // GONE while loading and VISIBLE otherwise.
                    override fun onAnimationEnd(animation: Animator) {
                        findViewById<LinearLayout>(R.id.email_login_form).apply {
                            this.visibility = if(show) View.GONE else View.VISIBLE
                        }
                    }
                })

        findViewById<ProgressBar>(R.id.login_progress).apply {
            this.visibility = if(show) View.VISIBLE else View.GONE
        }
        // Fades the progress bar to alpha 1 while loading and to 0 otherwise, the mirror of the
        // form's fade.
        findViewById<ProgressBar>(R.id.login_progress).animate()
                .setDuration(shortAnimTime)
                .alpha((if(show) 1 else 0).toFloat())
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        findViewById<ProgressBar>(R.id.login_progress).apply {
                            this.visibility = if(show) View.VISIBLE else View.GONE
                        }
                    }
                })
    }


    companion object {

        private const val TAG = "LoginActivity"

        private fun getTAG() = TAG

        /**
         * The extra keys carry a package-style prefix so they are unlikely to clash with other
         * extras.
         */
        private const val EXTRA_IS_REGISTRATION_SUCCESS = "com.cynovio.ortus.login.EXTRA_IS_REGISTRATION_SUCCESS"
        private const val EXTRA_ERROR_MESSAGE = "com.cynovio.ortus.login.EXTRA_ERROR_MESSAGE"


        /**
         * By default the registration flag is false and no error message is sent; the message
         * extra is added only when it is non-null.
         */
        fun launchFrom(context: Context, isRegistrationSuccess: Boolean = false, errorMessage:String? = null) {
            Intent(context, LoginActivity::class.java).apply {
                putExtra(EXTRA_IS_REGISTRATION_SUCCESS, isRegistrationSuccess)

                errorMessage?.apply {
                    putExtra(EXTRA_ERROR_MESSAGE, this)
                }

                // CLEAR_TASK works only together with NEW_TASK; it removes the current task's
                // activities so the login screen starts a fresh task, and NEW_TASK also allows
                // starting from a non-activity context.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK

                context.startActivity(this)
            }
        }
    }
}
