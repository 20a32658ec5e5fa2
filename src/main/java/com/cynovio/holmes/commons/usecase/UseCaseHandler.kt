package com.cynovio.holmes.commons.usecase

/**
 * Allows to schedule the [UseCase] execution, this way these tasks are free of threads
 */
class UseCaseHandler private constructor(private val useCaseScheduler: UseCaseScheduler) {

    /**
     * Executes [UseCase] then notify it to a listener to get callbacks
     *
     * @param useCase the use case to execute
     * @param values needed to run a [UseCase]
     * @param callback to receive the different states of the execution
     */
    fun <Q: UseCaseRequest<*>, P: UseCaseResponse<*>> execute(useCase: UseCase<Q, P>, values: Q, callback: UseCaseCallback<P>) {
        // Request and callback are stored on the use case before scheduling because run reads them
        // on a pool thread. Running one instance again before it finishes overwrites both.
        useCase.requestValues = values
        useCase.useCaseCallback = UiCallbackWrapper(callback)

        useCaseScheduler.execute(useCase)
    }

    /**
     * Executes [UseCaseNoPayload], posting results in callback when available.
     * @param useCase the use case to execute
     */
    fun <Q: UseCaseRequest<*>, P: UseCaseResponse<*>> execute(useCase: UseCaseNoPayload<Q, P>, callback: UseCaseCallback<P>) {
        useCase.useCaseCallback = UiCallbackWrapper(callback)
        useCaseScheduler.execute(useCase)
    }

    /**
     * Executes [UseCase] asynchronously and does not send results back.
     * @param useCase the use case to execute
     */
    fun <Q: UseCaseRequest<*>, P: UseCaseResponse<*>> execute(useCase: UseCase<Q, P>, values: Q) {
        // The callback is cleared, so an earlier caller's callback hears nothing of this run and
        // the no-op fallback is used.
        useCase.requestValues = values
        useCase.useCaseCallback = null
        useCaseScheduler.execute(useCase)
    }

    /**
     * Executes [UseCase] asynchronously and does not send results back.
     * @param useCase the use case to execute
     */
    fun <Q: UseCaseRequest<*>, P: UseCaseResponse<*>> execute(useCase: UseCaseNoPayload<Q, P>) {
        useCase.useCaseCallback = null
        useCaseScheduler.execute(useCase)
    }

    /**
     * Executes [UseCase],uses onSuccess and onFailure callback when job completes
     * @param useCase the use case to execute
     */
    fun <Q: UseCaseRequest<*>, P: UseCaseResponse<*>> execute(useCase: UseCase<Q, P>, values: Q, onSuccess: ((P?) -> Unit)? = null, onFailure: ((Exception) -> Unit)? = null) {
        // A null lambda simply drops that outcome.
        execute(useCase, values, object: UseCaseCallback<P> {
            override fun onSuccess(response: P?) {
                onSuccess?.invoke(response)
            }

            override fun onFailure(error: Exception) {
                onFailure?.invoke(error)
            }
        })
    }

    /**
     * Executes [UseCaseNoPayload],uses onSuccess and onFailure callback when job completes
     * @param useCase the use case to execute
     */
    fun <Q: UseCaseRequest<*>, P: UseCaseResponse<*>> execute(useCase: UseCaseNoPayload<Q, P>, onSuccess: ((P?) -> Unit)? = null, onFailure: ((Exception) -> Unit)? = null) {
        execute(useCase, object: UseCaseCallback<P> {
            override fun onSuccess(response: P?) {
                onSuccess?.invoke(response)
            }

            override fun onFailure(error: Exception) {
                onFailure?.invoke(error)
            }
        })
    }


    /**
     * Allows dispatching execution results back to the UI Thread.
     */
    private inner class UiCallbackWrapper<P: UseCaseResponse<*>>(internal val callback: UseCaseCallback<P>): UseCaseCallback<P> {
        override fun onSuccess(response: P?) {
            useCaseScheduler.notifyResponse(response, callback)
        }

        override fun onFailure(error: Exception) {
            useCaseScheduler.onError(error, callback)
        }
    }

    companion object {
        /**
         * The first scheduler passed in is kept. Later calls return that instance and ignore their
         * argument.
         */
        private var singleton: UseCaseHandler? = null

        fun getInstance(): UseCaseHandler {
            return getSingletonInstance(UseCaseThreadPoolScheduler())
        }

        fun getSingletonInstance(useCaseScheduler: UseCaseScheduler): UseCaseHandler {
            if (singleton == null) {
                singleton = UseCaseHandler(useCaseScheduler)
            }
            return singleton!!
        }

        /**
         * Skips the shared instance, for example to supply a different scheduler.
         */
        fun getNewInstance(scheduler: UseCaseScheduler): UseCaseHandler {
            return UseCaseHandler(scheduler)
        }
    }
}
