package dev.fenleto.audit.core.feature

import kotlinx.coroutines.flow.StateFlow

/**
 * Per-user override on top of the form-driven enabled set.
 * Default state (no override) means "follow what the form template says".
 */
interface FeatureFlags {
    /** Current overrides, keyed by feature id. */
    val flow: StateFlow<Map<String, Boolean>>

    /** Returns the override (true/false) or null if no override is set. */
    fun localOverride(featureId: String): Boolean?

    /** Set a per-user override. */
    fun setOverride(featureId: String, enabled: Boolean)

    /** Clear all overrides (revert to form-driven). */
    suspend fun clearAll()

    /** Snapshot of the current overrides. */
    fun all(): Map<String, Boolean>

    /** Drop a single override. */
    fun clearOverride(featureId: String)
}
