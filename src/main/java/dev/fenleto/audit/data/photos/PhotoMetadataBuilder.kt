/*
 * Assembles capture metadata for a photo file. Device and app strings are computed once per
 * singleton instance. Each build call then reads the file's EXIF, takes a hash from
 * HashCalculator.dhash, and merges both with the GPS values the caller passes in.
 */
package dev.fenleto.audit.data.photos

import android.content.Context
import android.os.Build
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.time.Instant
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Builds [PhotoMetadata] from the captured file + GPS.
 * Without a GPS fix it uses the EXIF location.
 */
@Singleton
class PhotoMetadataBuilder @Inject constructor(
    @ApplicationContext private val context: Context,
    private val exifReader: PhotoExifReader,
) {
    /**
     * If the manufacturer is empty, trim drops the leading space, so the result is just the model.
     */
    private val deviceModel: String = "${Build.MANUFACTURER} ${Build.MODEL}".trim()
    private val deviceOs: String = "Android ${Build.VERSION.RELEASE} (SDK ${Build.VERSION.SDK_INT})"
    /**
     * Any exception from the package lookup yields "unknown" rather than failing construction.
     */
    private val appVersion: String = runCatching {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        "${info.versionName} (${info.versionCode})"
    }.getOrDefault("unknown")

    /**
     * Each coordinate falls back to EXIF separately, so a caller latitude with a null longitude
     * mixes sources. Accuracy never comes from EXIF.
     */
    fun build(file: File, gpsLat: Double? = null, gpsLng: Double? = null, gpsAccuracy: Float? = null, capturedAt: String = Instant.now().toString()): PhotoMetadata {
        val exif = exifReader.read(file)
        val phash = HashCalculator.dhash(file)
        return PhotoMetadata(
            capturedAt = capturedAt,
            gpsLat = gpsLat ?: exif.gpsLat,
            gpsLng = gpsLng ?: exif.gpsLng,
            gpsAccuracy = gpsAccuracy,
            deviceModel = deviceModel,
            deviceOs = deviceOs,
            appVersion = appVersion,
            phash = phash,
            exifTakenAt = exif.takenAt,
        )
    }
}
