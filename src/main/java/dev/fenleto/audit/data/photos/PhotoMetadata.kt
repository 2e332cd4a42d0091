package dev.fenleto.audit.data.photos

/**
 * Evidence metadata attached at capture time.
 * Only fields that can be unavailable are nullable (capturedAt / device / appVersion are required).
 */
data class PhotoMetadata(
    val capturedAt: String,
    val gpsLat: Double? = null,
    val gpsLng: Double? = null,
    val gpsAccuracy: Float? = null,
    val deviceModel: String,
    val deviceOs: String,
    val appVersion: String,
    val phash: String? = null,
    val exifTakenAt: String? = null,
)
