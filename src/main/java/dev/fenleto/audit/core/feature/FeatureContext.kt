package dev.fenleto.audit.core.feature

import kotlinx.serialization.json.JsonObject

/**
 * Per-call context. Contains everything a feature might need to decide
 * what to do. Free-form `extras` map for anything not covered by the other fields.
 */
data class FeatureContext(
    val auditId: Int,
    val questionId: String?,
    val questionType: String,
    val timestamp: Long = System.currentTimeMillis(),
    /** GPS coordinates, if available */
    val location: GpsPoint? = null,
    /**
     * Admin-configured settings for the currently running feature.
     * Null when no per-feature config is attached to the question.
     */
    val featureSettings: JsonObject? = null,
    val extras: Map<String, Any?> = emptyMap(),
)
