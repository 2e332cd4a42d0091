/*
 * Flags photos dominated by glare by counting very bright pixels in a downsampled decode. analyze
 * reads its limits from the feature settings, decodes the file, computes the bright-pixel share
 * and recycles the bitmap. It then maps the share to Blocker, Warning or Pass, with the share and
 * threshold as metadata.
 */
package dev.fenleto.audit.features.coach_glass_glare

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

class GlassGlareChecker @Inject constructor() : MlCapability {

    override val manifest = FeatureManifest(
        id = "coach_glass_glare",
        version = "1.0.0",
        type = FeatureType.ML_PHOTO,
        priority = 25,
        requires = setOf("photo.quality.glass_glare"),
        description = "Detecta reflejos en vidrio refrigerado (specular highlights)",
    )

    override suspend fun analyze(ctx: FeatureContext, file: File): MlCheckResult = withContext(Dispatchers.Default) {
        val pixelLumaThreshold = ctx.featureSettings.intOr("pixel_luma_threshold", PIXEL_LUMA_THRESHOLD)
        val blockerRatio = ctx.featureSettings.doubleOr("blocker_ratio", BLOCKER_RATIO)
        val warningRatio = ctx.featureSettings.doubleOr("warning_ratio", WARNING_RATIO)

        // A file that BitmapFactory cannot decode yields an Error result instead of throwing.
        val bmp = decodeDownsampled(file) ?: return@withContext MlCheckResult.Error(manifest.id, IllegalStateException("No se pudo decodificar imagen"))
        val brightRatio = computeBrightRatio(bmp, pixelLumaThreshold)
        bmp.recycle()

        val meta = mapOf("bright_ratio" to brightRatio, "pixel_luma_threshold" to pixelLumaThreshold)
        // Checked in order with strict greater-than, so with the defaults a share of 0.05 gives
        // Warning, exactly 0.08 still gives Warning, and 0.09 gives Blocker.
        when {
            // The percentage is truncated by toInt, so a share of 0.087 shows as 8%.
            brightRatio > blockerRatio -> MlCheckResult.Blocker(
                manifest.id,
                "Reflejo dominante (${(brightRatio * 100).toInt()}%). Cambia ángulo o evita flash.",
                meta,
            )
            brightRatio > warningRatio -> MlCheckResult.Warning(
                manifest.id,
                "Reflejos visibles. Mejor ángulo / sin flash directo.",
                metadata = meta,
            )
            else -> MlCheckResult.Pass(manifest.id, meta)
        }
    }

    private fun decodeDownsampled(file: File): Bitmap? {
        // Decodes at one eighth of each dimension, so a 4000x3000 photo becomes 500x375, about
        // 187,500 pixels to scan.
        val opts = BitmapFactory.Options().apply { inSampleSize = 8 }
        return BitmapFactory.decodeFile(file.absolutePath, opts)
    }

    private fun computeBrightRatio(bmp: Bitmap, lumaThreshold: Int): Double {
        val pixels = IntArray(bmp.width * bmp.height)
        bmp.getPixels(pixels, 0, bmp.width, 0, 0, bmp.width, bmp.height)
        var bright = 0
        for (p in pixels) {
            val r = (p shr 16) and 0xFF
            val g = (p shr 8) and 0xFF
            val b = p and 0xFF
            // Integer luma uses the 0.299/0.587/0.114 weights, and the masks drop the alpha byte.
            // White (255,255,255) gives 255, which is above the default threshold of 245.
            val luma = (r * 299 + g * 587 + b * 114) / 1000
            if (luma > lumaThreshold) bright++
        }
        // A zero-sized bitmap returns 0.0 rather than dividing by zero.
        return if (pixels.isEmpty()) 0.0 else bright.toDouble() / pixels.size
    }

    companion object {
        private const val PIXEL_LUMA_THRESHOLD = 245
        private const val BLOCKER_RATIO = 0.08
        private const val WARNING_RATIO = 0.03
    }
}
