/*
 * Maps the book onboarding flag between the domain BookOnBoardingConfig and a Realm object, which
 * stores the domain's isTapCenterCompleted value in the field isTouchCenterCompleted.
 */
package com.cynovio.ortus.session.datasource.model

import com.cynovio.ortus.session.domain.model.BookOnBoardingConfig
import io.realm.RealmObject

open class BookOnBoardingConfigRepoModel() : RealmObject() {

    private var isTouchCenterCompleted: Boolean?
        = null

    constructor(
        isTouchCenterCompleted: Boolean? = null
    ) : this() {
        this.isTouchCenterCompleted = isTouchCenterCompleted
    }

    constructor(bookOnBoardingConfig: BookOnBoardingConfig) : this(
        bookOnBoardingConfig.isTapCenterCompleted
    )

    fun toDomain(): BookOnBoardingConfig =
        BookOnBoardingConfig(
            isTapCenterCompleted = isTouchCenterCompleted!!
        )
}
