/*
 * Separates running a use case from delivering its outcome; UseCaseHandler routes wrapped
 * callbacks through notifyResponse and onError.
 */
package com.cynovio.holmes.commons.usecase

/**
 * Interface to run a [UseCase]
 */
interface UseCaseScheduler {

    fun execute(runnable: Runnable)

    fun <P: UseCaseResponse<*>> notifyResponse(response: P?, useCaseCallback: UseCaseCallback<P>)
    fun onError(error: Exception, useCaseCallback: UseCaseCallback<*>)
}
