/*
 * Drives a login screen. From init, the email and password LiveData are observed forever, and each
 * change recomputes that field's error message and whether the login button is enabled. A login
 * runs only when both fields are non-blank. It sets isLoading and runs the login use case through
 * the handler, and on success chains a book sync whose success opens the library. Failures from
 * both steps go to handleErrors, which clears isLoading and then shows a notification or opens the
 * library. navigator is lateinit, so it must be assigned before activationClicked or any
 * navigating callback runs.
 */
package com.cynovio.ortus.authentication.presentation

import android.arch.lifecycle.ViewModel
import com.cynovio.holmes.commons.usecase.UseCaseHandler
import com.cynovio.holmes.commons.usecase.UseCaseRequest
import com.cynovio.holmes.commons.usecase.UseCaseResponse
import com.cynovio.ortus.authentication.api.DeviceRegistrationException
import com.cynovio.ortus.authentication.domain.model.Credentials
import com.cynovio.ortus.authentication.domain.usecase.LoginException
import com.cynovio.ortus.authentication.domain.usecase.LoginUseCase
import com.cynovio.ortus.extensions.mvvm.mutableLiveDataOf
import com.cynovio.ortus.injection.Injection
import com.cynovio.ortus.library.domain.usecase.SyncBooksException
import com.cynovio.ortus.library.domain.usecase.SyncBooksUseCase

class LoginViewModel(useCaseHandler: UseCaseHandler? = null) : ViewModel() {

    /**
     * A field becomes dirty only after it has once held a non-blank value, so an untouched blank
     * field shows no error.
     */
    private var isEmailDirty: Boolean = false
    private var isPassDirty: Boolean = false
    lateinit var navigator: Navigator

    // Uses the given handler when set, otherwise resolves one from the Kodein bindings
    private val useCaseHandler: UseCaseHandler by Injection(useCaseHandler)

    val email = mutableLiveDataOf<String>()

    private fun isEmailValid() = !email.value.isNullOrBlank()

    val emailErrorMessage = mutableLiveDataOf<String>()
    val password = mutableLiveDataOf<String>()

    private fun isPasswordValid() = !password.value.isNullOrBlank()

    val passwordErrorMessage = mutableLiveDataOf<String>()
    val isLoading = mutableLiveDataOf<Boolean>()
    val isLoginButtonEnabled = mutableLiveDataOf(false)
    val notificationMessage = mutableLiveDataOf<String>()
    val isLoginClicked = mutableLiveDataOf(false)

    init {
        // Example: typing "a" marks email dirty and enables the button only if password is already
        // non-blank. Deleting back to "" then shows EMAIL_ERROR_MESSAGE and disables the button.
        email.observeForever {
            emailErrorMessage.value =
                    if (!isEmailValid() && isEmailDirty) { //check validation and dirty
                        isLoginButtonEnabled.value = false
                        EMAIL_ERROR_MESSAGE
                    } else if (isEmailValid()) {
                        isEmailDirty = true
                        // The button depends on both fields, so each observer also checks the
                        // other field's validity.
                        isLoginButtonEnabled.value = isPasswordValid()
                        null
                    } else {
                        isLoginButtonEnabled.value = false
                        null
                    }
        }
        password.observeForever {
            passwordErrorMessage.value =
                    if (!isPasswordValid() && isPassDirty) { //check validation and dirty
                        isLoginButtonEnabled.value = false
                        PASSWORD_ERROR_MESSAGE
                    } else if (isPasswordValid()) {
                        isPassDirty = true
                        isLoginButtonEnabled.value = isEmailValid()
                        null
                    } else {
                        isLoginButtonEnabled.value = false
                        null
                    }
        }
    }

    fun activationClicked() {
        navigator.launchActivationScreen()
    }

    fun loginClicked() {
        //Validate if email address and password are filled out.
        if (isEmailValid() && isPasswordValid()) {
            isLoading.value = true

            // The !! calls rely on the validity check above, which rejects null and blank values.
            useCaseHandler.execute(LoginUseCase(), UseCaseRequest(
                    Credentials(email = email.value!!, password = password.value!!)
            ),
                    this::onLoginSuccess,
                    this::handleErrors
            )
            // Set right after execute is called, not when the login result arrives.
            isLoginClicked.value = true
        } else {
            //check if email is filled out
            if (!isEmailValid()) {
                emailErrorMessage.value = EMAIL_ERROR_MESSAGE
            }
            //check if password is filled out
            if (!isPasswordValid()) {
                passwordErrorMessage.value = PASSWORD_ERROR_MESSAGE
            }
        }
    }

    /**
     * The response is not read. Reaching this callback is enough to start the sync, and isLoading
     * stays true until the sync ends.
     */
    private fun onLoginSuccess(response: UseCaseResponse<Void>?) {
        //Sync e-books
        useCaseHandler.execute(
                SyncBooksUseCase(),
                this::onSyncSuccess,
                this::handleErrors
        )
    }

    private fun onSyncSuccess(response: UseCaseResponse<Void>?) {
        navigator.launchLibraryScreen()
        isLoading.value = false
    }

    fun loadedFromActivation() {
        notificationMessage.value = "A confirmation link has been sent to your e-mail"
    }

    /**
     * Example: a LoginException with messageKey "user_disabled" shows the disabled-account text,
     * while an unknown key falls back to the null-keyed default message.
     */
    private fun handleErrors(error: Exception) {
        isLoading.value = false
        when (error) {
            is LoginException -> {
                notificationMessage.value = messageMap[error.messageKey] ?: messageMap[MESSAGE_KEY_DEFAULT]
            }
            is SyncBooksException -> {
                // This case shows no notification and still opens the library.
                navigator.launchLibraryScreen()
            }
            is DeviceRegistrationException -> {
                notificationMessage.value = error.message
            }
            else -> {
                notificationMessage.value = messageMap[MESSAGE_KEY_DEFAULT]
            }
        }
    }

    /**
     * Implemented by the hosting screen and assigned to navigator. These two destinations are the
     * only ones reached from this view model.
     */
    interface Navigator {
        fun launchActivationScreen()

        fun launchLibraryScreen()
    }

    companion object {
        private const val EMAIL_ERROR_MESSAGE = "Enter your e-mail."
        private const val PASSWORD_ERROR_MESSAGE = "Enter your password."
        private var TAG: String = "LoginViewModel"
        /**
         * The default key is null, so messageMap holds a null key, and a LoginException whose
         * messageKey is null also gets the default text.
         */
        private val MESSAGE_KEY_DEFAULT = null
        private val messageMap = mapOf(
                MESSAGE_KEY_DEFAULT to "Problem encountered while logging in.",
                "invalid_username_or_password" to "Invalid email or password.",
                "user_locked_out" to "Your account has been locked. Kindly approach the system administrator for assistance.",
                "user_disabled" to "Your account has been disabled. Kindly approach the system administrator for assistance."
        )}
}
