package com.cynovio.holmes.commons.usecase

/**
 * A [UseCaseNoPayload] represents an atomic task to be performed in the application business logic.
 * Unlike its parent it only provides a callback and does not receive
 * any request value.
 */
abstract class UseCaseNoPayload<Q: UseCaseRequest<*>, P: UseCaseResponse<*>> : BaseUseCase<Q, P>(), Runnable {

    /**
     * Never reads requestValues, so that property can stay unset for these use cases.
     */
    override fun run() {
        executeUseCase()
    }

    /**
     * Must be implemented to establish the main execution logic of the use case.
     */
    abstract fun executeUseCase()

}
