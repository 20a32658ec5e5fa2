/*
 * Groups mutable completion flags for feature discovery steps; each flag starts false unless
 * passed in.
 */
package com.cynovio.ortus.session.domain.model

class FeatureDiscoveryConfig(var isSwitchViewCompleted: Boolean = false,
							 var isFilterCompleted: Boolean = false,
							 var isSortCompleted: Boolean = false,
							 var isBookDownloadCompleted: Boolean = false,
							 var isTapCenterCompleted: Boolean = false)
