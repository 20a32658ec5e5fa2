/*
 * Bundles a user key with that user's library, feature discovery and onboarding settings, creating
 * default ones when none are given.
 */
package com.cynovio.ortus.session.domain.model

class SessionConfig(val userKey: String,
					val libraryConfig: LibraryConfig = LibraryConfig(),
					val featureDiscoveryConfig: FeatureDiscoveryConfig = FeatureDiscoveryConfig(),
					val bookOnBoardingConfig: BookOnBoardingConfig = BookOnBoardingConfig())
