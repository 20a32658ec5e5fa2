/*
 * Stores and loads the session configuration through Realm, using a database configuration from an
 * injected builder. save converts the domain object to its Realm model and upserts it in a
 * transaction, and getSessionConfig turns the first stored model back into a domain object, or
 * null.
 */
package com.cynovio.ortus.session.datasource

import com.cynovio.ortus.data.database.UserBoundRealmConfigBuilder
import com.cynovio.ortus.extensions.realm.useForTransaction
import com.cynovio.ortus.injection.Injection
import com.cynovio.ortus.session.datasource.model.SessionConfigRepoModel
import com.cynovio.ortus.session.domain.model.SessionConfig
import io.realm.Realm
import io.realm.kotlin.where

class SessionConfigRepository {

    private val configBuilder: UserBoundRealmConfigBuilder by Injection()

    fun save(sessionConfig: SessionConfig) {
        Realm.getInstance(configBuilder.build()).useForTransaction {
            val toPersist = SessionConfigRepoModel(sessionConfig)
            it.copyToRealmOrUpdate(toPersist)
        }
    }

    fun getSessionConfig(): SessionConfig? {
        // The managed object is converted inside use, before the Realm instance is closed.
        Realm.getInstance(configBuilder.build()).use { realm ->
            return realm.where<SessionConfigRepoModel>().findFirst()?.toDomain()
        }
    }
}
