package com.cynovio.ortus.session.datasource.model

import com.cynovio.ortus.session.domain.model.BookOnBoardingConfig
import com.cynovio.ortus.session.domain.model.FeatureDiscoveryConfig
import com.cynovio.ortus.session.domain.model.LibraryConfig
import com.cynovio.ortus.session.domain.model.SessionConfig

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * The class is open so Realm can subclass it. Every parameter has a default, so Kotlin also
 * generates the no-argument constructor that Realm requires.
 */
open class SessionConfigRepoModel(
		@PrimaryKey var userKey: String? = null,
		var libraryConfig: LibraryConfigRepoModel? = LibraryConfigRepoModel(LibraryConfig()),
		var libraryOnBoardingConfig: LibraryOnBoardingConfigRepoModel? = LibraryOnBoardingConfigRepoModel(FeatureDiscoveryConfig()),
		var bookOnBoardingConfig: BookOnBoardingConfigRepoModel? = BookOnBoardingConfigRepoModel(BookOnBoardingConfig())
) : RealmObject() {

	/**
	 * The domain featureDiscoveryConfig is stored under the libraryOnBoardingConfig field.
	 */
	constructor(sessionConfig: SessionConfig) : this(
			userKey = sessionConfig.userKey,
			libraryConfig = LibraryConfigRepoModel(sessionConfig.libraryConfig),
			libraryOnBoardingConfig = LibraryOnBoardingConfigRepoModel(sessionConfig.featureDiscoveryConfig),
			bookOnBoardingConfig = BookOnBoardingConfigRepoModel(sessionConfig.bookOnBoardingConfig)
	)

	/**
	 * Throws NullPointerException if userKey or any of the nested models is null.
	 */
	fun toDomain() = SessionConfig(
			userKey = userKey!!,
			libraryConfig = libraryConfig!!.toDomain(),
			featureDiscoveryConfig = libraryOnBoardingConfig!!.toDomain(),
			bookOnBoardingConfig = bookOnBoardingConfig!!.toDomain())
}
