/*
 * Keeps the current authentication token in the default Realm. saveToken inserts or updates the
 * row through useForTransaction and hands back the stored copy as a domain token; getActiveToken
 * returns the first stored row or null, and deleteActiveToken removes that row if one is present.
 */
package com.cynovio.ortus.authentication.datasource

import com.cynovio.holmes.commons.logs.Logger
import com.cynovio.ortus.authentication.domain.model.AuthenticationToken
import com.cynovio.ortus.authentication.repo.model.AuthenticationTokenRepoModel
import com.cynovio.ortus.extensions.realm.useForTransaction

import io.realm.Realm

import java.util.Date

open class AuthTokenRepository {

    companion object {
        private var TAG = "AuthTokenRepository"
    }

    fun saveToken(token: AuthenticationToken): AuthenticationToken {
        return Realm.getDefaultInstance().useForTransaction {
            // A token without nextRefresh throws here, before the copy is made.
            Logger.d(TAG, "Next token refresh at ${Date(token.nextRefresh!!)}")
            it.copyToRealmOrUpdate(AuthenticationTokenRepoModel(token)).toDomain()
        }!!
    }

    fun getActiveToken(): AuthenticationToken? {
        return Realm.getDefaultInstance().use {
            it.where(AuthenticationTokenRepoModel::class.java).findFirst()?.toDomain()
        }
    }

    fun deleteActiveToken() {
        Realm.getDefaultInstance().useForTransaction {
            it.where(AuthenticationTokenRepoModel::class.java).findFirst()?.deleteFromRealm()
        }
    }
}
