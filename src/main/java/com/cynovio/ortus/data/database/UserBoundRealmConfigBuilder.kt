/*
 * Builds a Realm configuration whose database file is named after userKey, giving each key its own
 * file. Set userKey before calling build().
 */
package com.cynovio.ortus.data.database

import com.cynovio.holmes.commons.logs.Logger

import io.realm.RealmConfiguration

class UserBoundRealmConfigBuilder : RealmConfiguration.Builder() {

    var userKey: String? = null

    companion object {
        private var TAG = "UserBoundRealmConfigBuilder"
    }

    override fun build(): RealmConfiguration {
        // A userKey of "abc" gives "abc.realm". A null key is interpolated as "null.realm".
        var dataBaseName = "$userKey.realm"
        Logger.d(TAG, "DB Instance invoked: $dataBaseName")
        name(dataBaseName)
        return super.build()
    }
}
