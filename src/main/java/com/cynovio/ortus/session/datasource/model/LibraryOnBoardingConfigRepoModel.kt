package com.cynovio.ortus.session.datasource.model

import com.cynovio.ortus.session.domain.model.FeatureDiscoveryConfig
import io.realm.RealmObject

open class LibraryOnBoardingConfigRepoModel() : RealmObject() {

    var isSwitchViewCompleted: Boolean?
        = null

    var isFilterCompleted: Boolean?
        = null

    var isSortCompleted: Boolean?
        = null

    var  isBookCompleted: Boolean?
        = null

    var  isTapCenterCompleted: Boolean?
        = null

    constructor(
        isSwitchViewCompleted: Boolean? = null,
        isFilterCompleted: Boolean? = null,
        isSortCompleted: Boolean? = null,
        isBookCompleted: Boolean? = null,
        isTapCenterCompleted: Boolean? = null
    ): this() {
        this.isSwitchViewCompleted = isSwitchViewCompleted
        this.isFilterCompleted = isFilterCompleted
        this.isSortCompleted = isSortCompleted
        this.isBookCompleted = isBookCompleted
        this.isTapCenterCompleted = isTapCenterCompleted
    }

    constructor(featureDiscoveryConfig: FeatureDiscoveryConfig) : this(
        isSwitchViewCompleted = featureDiscoveryConfig.isSwitchViewCompleted,
        isFilterCompleted = featureDiscoveryConfig.isFilterCompleted,
        isSortCompleted = featureDiscoveryConfig.isSortCompleted,
        isBookCompleted = featureDiscoveryConfig.isBookDownloadCompleted,
        isTapCenterCompleted = featureDiscoveryConfig.isTapCenterCompleted
    )

    /**
     * The argument order differs from the constructor's, but named arguments keep each flag
     * matched to its field.
     */
    fun toDomain(): FeatureDiscoveryConfig =
        FeatureDiscoveryConfig(
            isTapCenterCompleted = isTapCenterCompleted!!,
            isSwitchViewCompleted = isSwitchViewCompleted!!,
            isFilterCompleted = isFilterCompleted!!,
            isSortCompleted = isSortCompleted!!,
            isBookDownloadCompleted = isBookCompleted!!
        )
}
