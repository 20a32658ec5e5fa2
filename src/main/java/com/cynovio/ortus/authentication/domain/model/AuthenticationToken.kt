package com.cynovio.ortus.authentication.domain.model

/**
 * nextRefresh stays null until set; AuthTokenRepository.saveToken fails on a null value.
 */
class AuthenticationToken(
        var email: String? = null,
        var accessToken: String,
        var refreshToken: String,
        var timeToLive: Int = 0,
        var nextRefresh: Long? = null // Date time when the token should be refreshed
)
