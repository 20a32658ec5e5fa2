/*
 * Pairs each analytics parameter with the string in eventParam, used as its key.
 */
package com.cynovio.holmes.commons.analytics

enum class AnalyticsParam(val eventParam: String) {
    TENANT("tenant_id"),
    GPS_ENABLED("gs_enabled"),
    URL("requested_url"),
    NETWORK_CONNECTION_TYPE("network_connection_type"),
    IS_ONLINE("is_online"),
    ERROR_MESSAGE("error_message"),
    IS_SUCCESS("is_success")
}
