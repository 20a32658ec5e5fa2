/*
 * Maps an authentication token between its domain form and a Realm record keyed by email, copying
 * the same four fields each way; a missing next-refresh time falls back to the creation time.
 */
package com.cynovio.ortus.authentication.repo.model

import com.cynovio.ortus.authentication.domain.model.AuthenticationToken
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.Required
import java.util.Date

open class AuthenticationTokenRepoModel(
    @PrimaryKey
    @Required
    var email: String = "",
    @Required
    var accessToken: String = "",
    @Required
    var refreshToken: String = "",
    nextRefresh: Long? = null
) : RealmObject() {

    /**
     * Throws if the domain token's email is null.
     */
    constructor(authenticationToken: AuthenticationToken) : this(
        authenticationToken.email!!,
        authenticationToken.accessToken,
        authenticationToken.refreshToken,
        authenticationToken.nextRefresh
    )

    fun toDomain(): AuthenticationToken {
        return AuthenticationToken(
            email,
            accessToken,
            refreshToken,
            nextRefresh = nextRefresh
        )
    }

    var nextRefresh: Long = Date().time

    /**
     * Runs after the property initializer above, so a given constructor value replaces the
     * default.
     */
    init {
        nextRefresh?.let {
            this.nextRefresh = it
        }
    }
}
