package com.cynovio.holmes.commons.usecase

/**
 * A [BaseUseCase] represents an atomic task to be performed in the application business logic.
 * It can receive multiple requests as [UseCaseRequest] and returns data as a [UseCaseResponse]
 */
abstract class BaseUseCase <Q: UseCaseRequest<*>, P: UseCaseResponse<*>> {

    /**
     * Used as the fallback callback so results can be reported without null checks.
     */
    class DummyUseCaseCallback<in P>: UseCaseCallback<P> {
        override fun onSuccess(response: P?) {
            // you do nothing
        }

        override fun onFailure(error: Exception) {
            // you do nothing
        }
    }

    private var callback: UseCaseCallback<P>? = null

    /**
     * Must be set before run; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var requestValues: Q

    public var useCaseCallback: UseCaseCallback<P>?
        // Never returns null; a fresh no-op callback is created on each call while none is set.
        get() = callback ?: DummyUseCaseCallback()
        set(callback) {
            this.callback = callback
        }
}
