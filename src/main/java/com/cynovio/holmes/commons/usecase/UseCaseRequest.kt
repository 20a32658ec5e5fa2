package com.cynovio.holmes.commons.usecase

/**
 * Data passed to request a [UseCase] execution.
 */
class UseCaseRequest<out T: Any?>(val requestValue: T)
