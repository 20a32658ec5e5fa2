/*
 * Wraps a login failure's cause with a message key, which may be null.
 */
package com.cynovio.ortus.authentication.domain.usecase

class LoginException(var messageKey: String?, throwable: Throwable?) : Exception(throwable)
