/*
 * Flags possible photos of a screen by measuring how often the horizontal brightness gradient
 * flips sign, a trait of moiré patterns. analyze decodes at half resolution, converts to gray,
 * computes the flip rate row by row and recycles the bitmap. It then maps the rate to Blocker,
 * Warning or Pass, and only the warning level is read from settings.
 */
package dev.fenleto.audit.features.coach_screen_capture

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

import kotlin.math.abs

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Heurística simple para detección de foto de pantalla: mide la tasa de
 * alternancia de signo del gradiente horizontal de luminancia (patrón moiré).
 */
class ScreenCaptureChecker @Inject constructor() : MlCapability {

    override val manifest = FeatureManifest(
        id = "coach_screen_capture",
        version = "0.1.0",
        type = FeatureType.ANTIFRAUD,
        priority = 60,
        requires = setOf("photo.antifraud.screen_capture"),
        description = "Heurística para detectar foto de pantalla (Moiré).",
    )

    override suspend fun analyze(ctx: FeatureContext, file: File): MlCheckResult = withContext(Dispatchers.Default) {
        val warnRate = ctx.featureSettings.doubleOr("warning_alternation_rate", WARNING_RATE)
        val bmp = decodeDownsampled(file) ?: return@withContext MlCheckResult.Error(manifest.id, IllegalStateException("No se pudo decodificar imagen"))
        val rate = computeAlternationRate(bmp)
        bmp.recycle()

        val meta = mapOf("alternation_rate" to rate)
        when {
            // The blocker level is the fixed 0.85; only warning_alternation_rate can be changed
            // through settings.
            rate > BLOCKER_RATE -> MlCheckResult.Blocker(
                manifest.id,
                "Patrón Moiré detectado. ¿Foto a una pantalla?",
                meta,
            )
            rate > warnRate -> MlCheckResult.Warning(
                manifest.id,
                "Posible patrón de pantalla.",
                metadata = meta,
            )
            else -> MlCheckResult.Pass(manifest.id, meta)
        }
    }

    private fun decodeDownsampled(file: File): Bitmap? {
        // This is a milder downsample than the glare check, so more fine detail survives. A
        // 4000x3000 photo becomes 2000x1500, and the pixel and gray arrays then hold 3,000,000
        // ints each.
        val opts = BitmapFactory.Options().apply { inSampleSize = 2 }
        return BitmapFactory.decodeFile(file.absolutePath, opts)
    }

    private fun computeAlternationRate(bmp: Bitmap): Double {
        val w = bmp.width; val h = bmp.height
        val pixels = IntArray(w * h)
        bmp.getPixels(pixels, 0, w, 0, 0, w, h)
        val gray = IntArray(w * h)
        for (i in pixels.indices) {
            val p = pixels[i]
            val r = (p shr 16) and 0xFF
            val g = (p shr 8) and 0xFF
            val b = p and 0xFF
            gray[i] = (r * 299 + g * 587 + b * 114) / 1000
        }
        var alternations = 0
        var totalPairs = 0
        for (y in 0 until h) {
            // Reset for each row so that no pair spans the end of one row and the start of the
            // next.
            var prevSign = 0
            for (x in 0 until w - 1) {
                val diff = gray[y * w + x + 1] - gray[y * w + x]
                // With integer grays this skips only zero steps. prevSign is kept, so flat runs do
                // not break a sign sequence.
                if (abs(diff) < 1) continue
                val sign = if (diff > 0) 1 else -1
                // Each nonzero step after the first in a row forms a pair, and a sign change
                // counts as an alternation. Grays 10,20,15,25 give steps +10,-5,+10: two pairs and
                // two flips, so the rate is 1.0.
                if (prevSign != 0 && sign != prevSign) alternations++
                if (prevSign != 0) totalPairs++
                prevSign = sign
            }
        }
        // Images with no nonzero gradient pairs, such as flat or one-pixel-wide ones, rate 0.0 and
        // pass.
        return if (totalPairs > 0) alternations.toDouble() / totalPairs else 0.0
    }

    companion object {
        private const val BLOCKER_RATE = 0.85
        private const val WARNING_RATE = 0.7
    }
}
