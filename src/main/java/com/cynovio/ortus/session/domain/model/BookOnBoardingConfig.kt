/*
 * Holds a mutable flag for whether the book onboarding's tap-center step is completed.
 */
package com.cynovio.ortus.session.domain.model

class BookOnBoardingConfig(var isTapCenterCompleted: Boolean = false)
