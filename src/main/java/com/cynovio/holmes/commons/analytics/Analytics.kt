/*
 * Forwards events and user properties to the FirebaseAnalytics instance set through initialize,
 * and drops every call made before that. The overloads feed into each other: an enum event becomes
 * its eventName, a string map is copied into a Bundle, and the event then reaches Firebase with
 * that bundle or with null.
 */
package com.cynovio.holmes.commons.analytics

import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics

object Analytics {
    /**
     * Stays null until initialize runs, and the null checks below then return early.
     */
    private var analytics: FirebaseAnalytics? = null

    fun initialize(src: FirebaseAnalytics) {
        analytics = src
    }

    /**
     * Sends the event's eventName, such as "load_login" for LOGIN.
     */
    fun logEvent(event: AnalyticsEvent) = logEvent(event.eventName)

    fun logEvent(name: String) {
        if (analytics == null) return
        analytics!!.logEvent(name, null)
    }

    fun logEvent(event: AnalyticsEvent, bundle: Bundle) {
        if (analytics == null) return
        analytics!!.logEvent(event.eventName, bundle)
    }

    fun logEvent(name: String, bundle: Bundle?) {
        if (analytics == null) return
        analytics!!.logEvent(name, bundle)
    }

    fun logEvent(event: AnalyticsEvent, param: Map<String, String?>) {
        logEvent(event.eventName, param)
    }

    fun logEvent(name: String, param: Map<String, String?>) {
        val bundle = Bundle()
        // Every entry is stored as a string, null values included, so {"tenant_id" to "7"} becomes
        // a bundle with one string entry.
        param.entries.forEach { bundle.putString(it.key, it.value) }
        logEvent(name, bundle)
    }

    fun setUserProperty(name: String, value: String) {
        if (analytics == null) return
        analytics!!.setUserProperty(name, value)
    }
}
