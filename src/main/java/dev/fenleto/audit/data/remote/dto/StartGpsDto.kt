/*
 * Carries a latitude and longitude pair as JSON, with optional accuracy and capture time.
 */
package dev.fenleto.audit.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * accuracy_m and captured_at default to null, so JSON without those keys still decodes.
 */
@Serializable
data class StartGpsDto(
    val lat: Double,
    val lng: Double,
    @SerialName("accuracy_m")
    val accuracyM: Int? = null,
    @SerialName("captured_at")
    val capturedAt: String? = null,
)
