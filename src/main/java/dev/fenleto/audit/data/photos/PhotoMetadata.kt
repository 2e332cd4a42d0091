package dev.fenleto.audit.data.photos

/**
 * 捕獲時に付与する evidence metadata。
 * 取得不能時に null になる項目だけ nullable (capturedAt / device / appVersion は必須)。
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
