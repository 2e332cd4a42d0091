/*
 * Development AnalyticsTracker that writes every call to logcat under one tag. identify() and
 * reset() keep the current user and traits in volatile fields, and event() attaches both to each
 * logged event, while screen() logs only its name and properties.
 */
package dev.fenleto.audit.core.analytics

import android.util.Log
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Tracker de desarrollo — vuelca cada screen()/event() a logcat. Tag filterable por
 * "Analytics".
 */
@Singleton
class LogcatAnalyticsTracker @Inject constructor() : AnalyticsTracker {

    @Volatile private var currentUser: String? = null
    @Volatile private var currentTraits: Map<String, Any?> = emptyMap()

    override fun identify(userId: String?, traits: Map<String, Any?>) {
        currentUser = userId
        currentTraits = traits
        Log.i(TAG, "IDENTIFY $userId traits=$traits")
    }

    override fun reset() {
        currentUser = null
        currentTraits = emptyMap()
        Log.i(TAG, "RESET")
    }

    override fun screen(name: String, properties: Map<String, Any?>) {
        Log.i(TAG, "SCREEN $name props=$properties")
    }

    override fun event(name: String, properties: Map<String, Any?>) {
        // Properties override traits on a shared key, then null values drop out: traits {role=a}
        // with properties {role=null} logs no role at all.
        val payload = (currentTraits + properties).filterValues { it != null }
        Log.i(TAG, "EVENT $name user=$currentUser props=$payload")
    }

    companion object {
        private const val TAG = "Analytics"
    }
}
