/*
 * Holds template settings decoded from remote JSON, mapping snake_case keys onto Kotlin properties
 * through SerialName.
 */
package dev.fenleto.audit.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * A key missing from the JSON takes its default, so an empty object decodes with submitStrategy
 * "complete", linear navigation, strict validation and admin-only reopening. aiPhotoFeatures stays
 * null unless sent, and it keeps each entry as a raw JsonObject.
 */
@Serializable
data class TemplateSettingsDto(
    @SerialName("submit_strategy") val submitStrategy: String = "complete",
    val navigation: String = "linear",
    @SerialName("validation_strict") val validationStrict: Boolean = true,
    @SerialName("allow_reopen_auditor") val allowReopenAuditor: Boolean = false,
    @SerialName("allow_reopen_admin") val allowReopenAdmin: Boolean = true,
    @SerialName("audio_enabled") val audioEnabled: Boolean = false,
    @SerialName("ai_photo_quality_check") val aiPhotoQualityCheck: Boolean = true,
    @SerialName("ai_photo_quality_online") val aiPhotoQualityOnline: Boolean = false,
    @SerialName("ai_zero_planogram_mode") val aiZeroPlanogramMode: Boolean = false,
    @SerialName("ai_photo_features") val aiPhotoFeatures: Map<String, JsonObject>? = null,
)
