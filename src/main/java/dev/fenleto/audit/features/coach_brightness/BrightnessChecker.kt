/*
 * Flags photos that are too dark, overexposed or flat by turning a downsampled decode into a mean
 * and standard deviation of luma, then comparing those with thresholds taken from the feature
 * settings or the companion defaults. analyze decodes the file first, computes the stats and
 * recycles the bitmap before deciding. The first matching check wins, in this order: dark Blocker,
 * bright Warning, flat Warning, then Pass. Every non-error result carries avg_luma and std_luma as
 * metadata, and a failed decode yields an Error result instead.
 */
package dev.fenleto.audit.features.coach_brightness

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import dev.fenleto.audit.core.feature.FeatureContext
import dev.fenleto.audit.core.feature.FeatureManifest
import dev.fenleto.audit.core.feature.FeatureType
import dev.fenleto.audit.core.feature.doubleOr
import dev.fenleto.audit.core.ml.MlCapability
import dev.fenleto.audit.core.ml.MlCheckResult
import java.io.File
import javax.inject.Inject
import kotlin.math.sqrt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Detección de fotos muy oscuras o sobre-expuestas usando análisis estadístico de píxeles.
 * No requiere dependencia ML: calcula luminancia promedio y varianza de un downsample.
 *
 * Settings esperados:
 *  - `dark_blocker`   : luminancia media < X → Blocker (default 40).
 *  - `bright_warning` : luminancia media > X → Warning (default 220).
 *  - `flat_warning`   : desviación estándar < X → Warning (imagen plana, default 15).
 */
class BrightnessChecker @Inject constructor() : MlCapability {

    /**
     * manifest.id is the source tag passed to every result that analyze builds.
     */
    override val manifest = FeatureManifest(
        id = "coach_brightness",
        version = "1.0.0",
        type = FeatureType.ML_PHOTO,
        requires = setOf("photo.quality.brightness"),
        priority = 20,
        description = "Detecta exposición y planitud de la imagen",
    )

    override suspend fun analyze(ctx: FeatureContext, file: File): MlCheckResult =
        withContext(Dispatchers.Default) {
            // Each threshold is read under its settings key, with the companion constant as the
            // fallback given to doubleOr; all three are on the 0..255 luma scale.
            val darkBlocker   = ctx.featureSettings.doubleOr("dark_blocker", DARK_BLOCKER)
            val brightWarning = ctx.featureSettings.doubleOr("bright_warning", BRIGHT_WARNING)
            val flatWarning   = ctx.featureSettings.doubleOr("flat_warning", FLAT_WARNING)

            // A null decode short-circuits to Error, so no stats or metadata are produced.
            val bmp = decodeDownsampled(file) ?: return@withContext MlCheckResult.Error(
                manifest.id, IllegalStateException("No se pudo decodificar imagen"),
            )
            // The bitmap is recycled straight after the stats are taken and must not be touched
            // afterwards; only the two doubles survive.
            val (avg, std) = computeLumaStats(bmp); bmp.recycle()
            val meta = mapOf("avg_luma" to avg, "std_luma" to std)

            // Comparisons are strict: an avg of exactly 40 is not dark. A photo with avg 30 and
            // std 5 gets the dark Blocker, not the flat Warning.
            when {
                avg < darkBlocker ->
                    MlCheckResult.Blocker(
                        manifest.id,
                        "Foto demasiado oscura. Mejora iluminación o usa flash.",
                        meta,
                    )
                avg > brightWarning ->
                    MlCheckResult.Warning(
                        manifest.id,
                        "Foto sobre-expuesta. Aleja flash o evita luz directa.",
                        metadata = meta,
                    )
                std < flatWarning ->
                    MlCheckResult.Warning(
                        manifest.id,
                        "Imagen plana. ¿Lente tapado o pared sin contenido?",
                        metadata = meta,
                    )
                else -> MlCheckResult.Pass(manifest.id, meta)
            }
        }

    /**
     * An inSampleSize of 8 decodes at one eighth of the width and height. For example, 4000x3000
     * becomes 500x375, which is 1/64 of the pixels to scan. The call returns null if the file
     * cannot be decoded.
     */
    internal fun decodeDownsampled(file: File): Bitmap? =
        BitmapFactory.Options().let { opts ->
            opts.inSampleSize = 8
            BitmapFactory.decodeFile(file.absolutePath, opts)
        }

    /** Retorna Pair(mediaLuminancia, desviaciónEstándar). */
    internal fun computeLumaStats(bmp: Bitmap): Pair<Double, Double> {
        val pixels = IntArray(bmp.width * bmp.height)
        // Pixels are copied as packed ARGB ints, row by row, with a stride equal to the width.
        bmp.getPixels(pixels, 0, bmp.width, 0, 0, bmp.width, bmp.height)
        var sum = 0.0
        var sumSq = 0.0
        val n = pixels.size
        for (p in pixels) {
            // Alpha is ignored; only the RGB bytes feed the luma.
            val r = (p shr 16) and 0xFF
            val g = (p shr 8) and 0xFF
            val b = p and 0xFF
            // The weights sum to 1.0, so white (255,255,255) gives 255 and grey 128 gives 128.
            val luma = 0.299 * r + 0.587 * g + 0.114 * b
            sum += luma
            sumSq += luma * luma
        }
        val mean = sum / n
        // Variance is computed as E[x²] minus mean². With pixels 0 and 255, this is 32512.5 −
        // 16256.25 = 16256.25, giving a std of 127.5. Rounding can push it slightly below zero,
        // hence the clamp before sqrt.
        val variance = (sumSq / n) - (mean * mean)
        return mean to sqrt(variance.coerceAtLeast(0.0))
    }

    companion object {
        private const val DARK_BLOCKER = 40.0
        private const val BRIGHT_WARNING = 220.0
        private const val FLAT_WARNING = 15.0
    }
}
