package com.cynovio.holmes.commons.analytics

/**
 * eventName holds the name that Analytics.logEvent sends to analytics.
 */
enum class AnalyticsEvent(val eventName: String) {
    NETWORK_ERROR("network_error"),
    NETWORK_TIMEOUT("network_timeout"),
    AUTHENTICATION_FAILED("authentication_failed"),
    CHANGE_PASSWORD_FAILED("change_password_failed"),
    LOGIN("load_login"),
    LOCATION_NOT_FOUND("location_not_found")
}
