package dev.fenleto.audit.features.coach_dark_frame

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import dev.fenleto.audit.core.feature.FeatureContext
import dev.fenleto.audit.core.feature.FeatureManifest
import dev.fenleto.audit.core.feature.FeatureType
import dev.fenleto.audit.core.feature.doubleOr
import dev.fenleto.audit.core.feature.intOr
import dev.fenleto.audit.core.ml.MlCapability
import dev.fenleto.audit.core.ml.MlCheckResult
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Detecta si la cámara está físicamente tapada o el sensor está cubierto.
 * A diferencia de coach_brightness (promedio global), aquí medimos qué fracción del frame
 * está en negro profundo — un sensor tapado produce >80% de píxeles casi-negros.
 *
 * Settings esperados:
 *  - `dark_pixel_threshold` : luma < X se considera "negro" (default 20).
 *  - `blocker_ratio`        : fracción de píxeles negros > este ratio → Blocker (default 0.80).
 *  - `warning_ratio`        : fracción > este ratio → Warning (default 0.60).
 */
class DarkFrameChecker @Inject constructor() : MlCapability {

    override val manifest = FeatureManifest(
        id = "coach_dark_frame",
        version = "1.0.0",
        type = FeatureType.ML_PHOTO,
        requires = setOf("photo.quality.dark_frame"),
        priority = 5,
        description = "Detecta sensor tapado por % píxeles muy oscuros",
    )

    override suspend fun analyze(ctx: FeatureContext, file: File): MlCheckResult =
        withContext(Dispatchers.Default) {
            // Threshold is an integer luma 0..255, compared strictly below.
            val pixelThreshold = ctx.featureSettings.intOr("dark_pixel_threshold", DARK_PIXEL_THRESHOLD)
            val blockerRatio   = ctx.featureSettings.doubleOr("blocker_ratio", BLOCKER_THRESHOLD)
            val warningRatio   = ctx.featureSettings.doubleOr("warning_ratio", WARNING_THRESHOLD)

            val bmp = decodeDownsampled(file) ?: return@withContext MlCheckResult.Error(
                manifest.id, IllegalStateException("No se pudo decodificar imagen"),
            )
            // Bitmap is recycled once the ratio is known; only the double is kept for the result.
            val darkRatio = computeDarkRatio(bmp, pixelThreshold); bmp.recycle()
            val meta = mapOf("dark_ratio" to darkRatio)

            // Blocker is tested before Warning, so with blocker_ratio above warning_ratio a ratio
            // of 0.9 yields Blocker, 0.7 Warning, 0.5 Pass. Both comparisons are strict: exactly
            // 0.80 is only a Warning.
            when {
                darkRatio > blockerRatio ->
                    MlCheckResult.Blocker(
                        manifest.id,
                        "Sensor parece tapado (${(darkRatio * 100).toInt()}% en negro). " +
                            "Limpia lente o destapa cámara.",
                        meta,
                    )
                darkRatio > warningRatio ->
                    MlCheckResult.Warning(
                        manifest.id,
                        "Mucho del frame está oscuro. ¿Lente sucio?",
                        metadata = meta,
                    )
                else -> MlCheckResult.Pass(manifest.id, meta)
            }
        }

    /**
     * Same 1/8 downsample as the brightness check; a fraction of pixels is barely affected by the
     * scale. Returns null when undecodable.
     */
    internal fun decodeDownsampled(file: File): Bitmap? =
        BitmapFactory.Options().let { opts ->
            opts.inSampleSize = 8
            BitmapFactory.decodeFile(file.absolutePath, opts)
        }

    /** Retorna la fracción de píxeles cuya luminancia es menor a [pixelThreshold]. */
    internal fun computeDarkRatio(bmp: Bitmap, pixelThreshold: Int): Double {
        val pixels = IntArray(bmp.width * bmp.height)
        bmp.getPixels(pixels, 0, bmp.width, 0, 0, bmp.width, bmp.height)
        var darkCount = 0
        for (p in pixels) {
            val r = (p shr 16) and 0xFF
            val g = (p shr 8) and 0xFF
            val b = p and 0xFF
            // Integer weights in thousandths, truncated; e.g. (20,20,20) gives 20 and is not below
            // the default threshold 20.
            val luma = (299 * r + 587 * g + 114 * b) / 1000   // formula sin float
            if (luma < pixelThreshold) darkCount++
        }
        // An empty bitmap counts as 0.0 dark, so it passes rather than dividing by zero.
        return if (pixels.isEmpty()) 0.0 else darkCount.toDouble() / pixels.size
    }

    companion object {
        private const val DARK_PIXEL_THRESHOLD = 20
        private const val BLOCKER_THRESHOLD = 0.80
        private const val WARNING_THRESHOLD = 0.60
    }
}
