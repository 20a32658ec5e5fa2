package com.cynovio.holmes.commons.usecase

/**
 * A [UseCase] represents an atomic task to be performed in the application business logic.
 * It can receive multiple requests as [UseCaseRequest] and returns data as a [UseCaseResponse]
 */
abstract class UseCase <Q: UseCaseRequest<*>, P: UseCaseResponse<*>> : BaseUseCase<Q, P>(), Runnable {


    /**
     * Reads requestValues on the executing thread, so it must already be assigned.
     */
    override fun run() {
        executeUseCase(requestValues)
    }

    /**
     * Must be implemented to establish the main execution logic of the use case.
     */
    abstract fun executeUseCase(requestValues: Q)
}
