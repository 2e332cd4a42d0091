package dev.fenleto.audit.features.coach_tilt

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
import kotlin.math.atan2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Coach tilt: detecta foto chueca via análisis de gradiente dominante (proxy simple sin
 * ML real). Implementación: convertir a grayscale, computar gradient magnitude por píxel,
 * el ángulo dominante del gradient es perpendicular al horizonte (si la foto está inclinada).
 *
 * Versión simple: histogram de orientaciones del gradient; el bin más poblado da el tilt.
 *
 * Si la foto NO tiene horizonte (interior tienda con products centrados), el coach
 * tilt NO debería disparar (false positive). Aquí usamos umbral estricto > 7° → warning.
 */
class TiltChecker @Inject constructor() : MlCapability {

    override val manifest = FeatureManifest(
        id = "coach_tilt",
        version = "1.0.0",
        type = FeatureType.ML_PHOTO,
        requires = setOf("photo.quality.tilt"),
        description = "Detecta foto chueca via histogram orientaciones",
    )

    override suspend fun analyze(ctx: FeatureContext, file: File): MlCheckResult =
        withContext(Dispatchers.Default) {
            // Feature settings override the built-in 7° and 15° limits.
            val warnDeg = ctx.featureSettings.doubleOr("warning_degrees", default = WARNING_DEGREES)
            val blockerDeg = ctx.featureSettings.doubleOr("blocker_degrees", default = BLOCKER_DEGREES)

            // An undecodable file yields Error, not Pass.
            val bmp = decodeDownsampled(file) ?: return@withContext MlCheckResult.Error(
                featureId = manifest.id,
                cause = IllegalStateException("No se pudo decodificar imagen"),
            )
            val tiltAngle = computeTiltAngle(bmp)
            // Recycled only after the angle is computed; the bitmap is not touched afterwards.
            bmp.recycle()

            val absTilt = abs(tiltAngle)
            val meta = mapOf("tilt_degrees" to tiltAngle)
            when {
                // Blocker is tested before Warning so a tilt over both limits reports the stronger
                // result; if blocker_degrees is set below warning_degrees, Warning is never
                // reached.
                absTilt > blockerDeg -> MlCheckResult.Blocker(
                    featureId = manifest.id,
                    message = "Foto muy inclinada (${"%.0f".format(tiltAngle)}°). Endereza la cámara.",
                    metadata = meta,
                )
                absTilt > warnDeg -> MlCheckResult.Warning(
                    featureId = manifest.id,
                    message = "Foto inclinada (${"%.0f".format(tiltAngle)}°). Mejor endereza el lineal.",
                    requiresOverride = false,
                    metadata = meta,
                )
                else -> MlCheckResult.Pass(manifest.id, meta)
            }
        }

    private fun decodeDownsampled(file: File): Bitmap? {
        // inSampleSize 8 reads every 8th pixel per axis, 1/64 of the pixels: 4000×3000 decodes to
        // 500×375.
        val opts = BitmapFactory.Options().apply { inSampleSize = 8 }
        return BitmapFactory.decodeFile(file.absolutePath, opts)
    }

    /**
     * Estima el ángulo dominante del gradient. Returns desviación en grados desde horizontal.
     *
     * Histogram de orientaciones del gradient → ángulo más frecuente "del horizonte" se
     * desvía de 90° perpendicular a horizontal proper.
     *
     * Si foto correcta: gradientes verticales dominan (bordes horizontales ⇒ gradient apunta
     * vertical). Histograma pico en ~90° (con noise alrededor).
     * Si foto tilted: pico se mueve a ~90 + tilt.
     */
    private fun computeTiltAngle(bmp: Bitmap): Double {
        val w = bmp.width
        val h = bmp.height
        val pixels = IntArray(w * h)
        bmp.getPixels(pixels, 0, w, 0, 0, w, h)
        // Gray (luma ponderada); dx, dy por diferencia central más abajo
        val gray = IntArray(w * h) { i ->
            val p = pixels[i]
            val r = (p shr 16) and 0xFF
            val g = (p shr 8) and 0xFF
            val b = p and 0xFF
            (r * 299 + g * 587 + b * 114) / 1000
        }
        // Histogram de 91 bins cubriendo -45..+45 deg
        val bins = IntArray(91)
        // Border pixels are skipped so idx±1 and idx±w stay inside the array; with width or height
        // under 3 no pixel is sampled and the result is 0°.
        for (y in 1 until h - 1) {
            for (x in 1 until w - 1) {
                val idx = y * w + x
                val gx = gray[idx + 1] - gray[idx - 1]
                val gy = gray[idx + w] - gray[idx - w]
                // The sum of the absolute differences ranges 0..510; below 30 the pixel counts as
                // flat or noisy and is ignored.
                if (abs(gx) + abs(gy) < EDGE_MIN_STRENGTH) continue
                // Edge orientation ortogonal al gradient
                var angleDeg = Math.toDegrees(atan2(gy.toDouble(), gx.toDouble()))
                // Queremos horizontal lines (orientation ~ 0 o ±180). El gradient de horizontal
                // line apunta vertical → gy > 0 → atan2 ~ 90°.
                // tilt = (perpendicular angle) - 90°
                angleDeg -= 90.0
                // Normalize a [-90, 90]
                var norm = angleDeg
                // Folds opposite gradient directions together, e.g. atan2 = -90° (gy < 0) becomes
                // -180° and then 0°, the same as +90°.
                while (norm > 90) norm -= 180.0
                while (norm < -90) norm += 180.0
                if (norm < -45 || norm > 45) continue // solo nos importan ángulos cercanos a horizontal
                // Bins are 1° wide around whole degrees: index = norm + 45 rounded, so norm -0.4
                // and 0.4 both fall in bin 45, read back as 0°.
                bins[(norm + 45.5).toInt().coerceIn(0, 90)]++
            }
        }
        // Sin bordes suficientes no hay pico: se asume horizontal
        val peakBin = bins.indices.maxByOrNull { bins[it] }?.takeIf { bins[it] > 0 } ?: 45
        // The result is always a whole degree in -45..45.
        return (peakBin - 45).toDouble() // 0 = horizontal correcto
    }

    companion object {
        private const val WARNING_DEGREES = 7.0
        private const val BLOCKER_DEGREES = 15.0
        private const val EDGE_MIN_STRENGTH = 30
    }
}
