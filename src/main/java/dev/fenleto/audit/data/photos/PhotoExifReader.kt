package dev.fenleto.audit.data.photos

import androidx.exifinterface.media.ExifInterface
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Wrapper del [ExifInterface] de AndroidX para leer la metadata EXIF de una
 * foto. Una sola pasada.
 *
 * Campos que extraemos:
 *  - DATETIME_ORIGINAL → takenAt ISO 8601
 *  - MAKE / MODEL → deviceInfo
 *  - ORIENTATION → para que la galeria/preview la rote bien
 *  - GPS lat/lng
 */
@Singleton
class PhotoExifReader @Inject constructor() {

    data class ExifData(
        val takenAt: String? = null,
        val deviceMake: String? = null,
        val deviceModel: String? = null,
        val orientation: Int? = null,
        val gpsLat: Double? = null,
        val gpsLng: Double? = null,
    )

    /**
     * Any read failure, such as a missing file or non-image, yields an all-null ExifData instead
     * of throwing.
     */
    fun read(file: File): ExifData = runCatching {
        val exif = ExifInterface(file.absolutePath)
        ExifData(
            takenAt = parseDateTime(exif.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL)),
            deviceMake = exif.getAttribute(ExifInterface.TAG_MAKE),
            deviceModel = exif.getAttribute(ExifInterface.TAG_MODEL),
            orientation = exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL,
            ),
            gpsLat = exif.latLong?.get(0),
            gpsLng = exif.latLong?.get(1),
        )
    }.getOrDefault(ExifData())

    /**
     * EXIF devuelve fechas como "AAAA:MM:DD HH:MM:SS" sin zona. Las serializamos
     * a "AAAA-MM-DDTHH:MM:SS" sin tocar la zona.
     */
    private fun parseDateTime(raw: String?): String? {
        if (raw == null) return null
        return runCatching {
            val parts = raw.split(" ", limit = 2)
            // Values without a space, like a bare date, return null from parseDateTime.
            if (parts.size != 2) return null
            // Only the date part has colons replaced; e.g. "2020:01:02 03:04:05" becomes
            // "2020-01-02T03:04:05".
            val d = parts[0].replace(":", "-")
            val t = parts[1]
            "${d}T$t"
        }.getOrNull()
    }
}
