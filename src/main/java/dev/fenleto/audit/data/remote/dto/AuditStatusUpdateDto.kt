package dev.fenleto.audit.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Actualización de estado de una auditoría. El `status` es siempre requerido; los demás
 * campos son opcionales.
 */
@Serializable
data class AuditStatusUpdateDto(
    val status: String,
    @SerialName("start_gps") val startGps: StartGpsDto? = null,
    @SerialName("distance_to_pdv_m") val distanceToPdvM: Int? = null,
    @SerialName("geofence_status") val geofenceStatus: String? = null,
    @SerialName("duration_seconds_total") val durationSecondsTotal: Long? = null,
    @SerialName("duration_seconds_per_chapter") val durationSecondsPerChapter: Map<String, Long>? = null,
)
