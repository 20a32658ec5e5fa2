package com.cynovio.holmes.commons.usecase

/**
 * Data received from a [UseCase] execution.
 */
class UseCaseResponse<out T: Any?>(val responseValue: T)
