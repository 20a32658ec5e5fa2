package com.cynovio.holmes.commons.usecase

/**
 * Callback from the use cases to the presentation layer (UI)
 */
interface UseCaseCallback<in P> {

    /**
     * Notification called some time after the use case has been successfully executed.
     *
     * @param response the result of the [UseCase] execution.
     */
    fun onSuccess(response: P? = null)

    /**
     * Notified called if the use case execution finished with an error.
     *
     * @param error exception occurred in the [UseCase] execution
     */
    fun onFailure(error: Exception)
}
