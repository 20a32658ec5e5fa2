package com.cynovio.ortus.authentication.domain.model

/**
 * The e-mail and password a user signs in with.
 */
class Credentials(val email: String, val password: String)
