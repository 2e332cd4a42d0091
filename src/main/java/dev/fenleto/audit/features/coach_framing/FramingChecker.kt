/*
 * Flags photos that look empty or whose subject is cut off, using a downsampled bitmap and a
 * simple gradient edge test. analyze reads three tunable settings and decodes the image, then
 * passes the bitmap to computeEdgeStats. That method returns the fraction of edge pixels overall,
 * in the central half and in the margins. analyze frees the bitmap and maps these densities to a
 * Warning or a Pass, each carrying the densities as metadata. It returns Error when decoding
 * fails.
 */
package dev.fenleto.audit.features.coach_framing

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
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Examina bordes en la imagen con un detector simple (gradiente) para decidir si
 * el contenido está bien encuadrado o quedó fuera de cuadro.
 *
 * Heurística rudimentaria: si los bordes son muy débiles (imagen casi uniforme)
 * o el centro tiene menos bordes que los márgenes, advertencia. Es advertencia,
 * no bloqueante.
 *
 * Implementación pura Kotlin con IntArray, sobre la imagen reducida a 1/8.
 */
class FramingChecker @Inject constructor() : MlCapability {

    override val manifest = FeatureManifest(
        id = "coach_framing",
        version = "1.0.0",
        type = FeatureType.ML_PHOTO,
        priority = 30,
        requires = setOf("photo.quality.framing"),
        description = "Detecta encuadre vacío o sujeto cortado",
    )

    /**
     * The pixel loops are CPU-bound, so the work runs on Dispatchers.Default.
     */
    override suspend fun analyze(ctx: FeatureContext, file: File): MlCheckResult = withContext(Dispatchers.Default) {
        val edgeThreshold = ctx.featureSettings.intOr("edge_threshold", EDGE_THRESHOLD)
        val emptyThreshold = ctx.featureSettings.doubleOr("empty_threshold", EMPTY_SCENE_THRESHOLD)
        val centerRatio = ctx.featureSettings.doubleOr("center_ratio", CENTER_RATIO)

        // BitmapFactory.decodeFile returns null when the file cannot be decoded, which becomes an
        // Error result.
        val bmp = decodeDownsampled(file)
            ?: return@withContext MlCheckResult.Error(manifest.id, IllegalStateException("No se pudo decodificar imagen"))

        val (totalDensity, centerDensity, borderDensity) = computeEdgeStats(bmp, edgeThreshold)
        // The bitmap is not used after the stats are computed, so its pixel memory is released
        // right away.
        bmp.recycle()

        val meta = mapOf(
            "edge_density_total" to totalDensity,
            "edge_density_center" to centerDensity,
            "edge_density_borders" to borderDensity,
        )

        // The empty-scene check comes first, so a nearly uniform image is reported as empty and
        // never as cut off. Example: centre 0.04 and borders 0.10 with ratio 0.5 give 0.04 < 0.05,
        // which is a cut-off warning.
        when {
            totalDensity < emptyThreshold ->
                MlCheckResult.Warning(manifest.id, "Imagen sin contenido visible. ¿Encuadrar el lineal?", true, meta)
            centerDensity < (borderDensity * centerRatio) ->
                MlCheckResult.Warning(manifest.id, "Sujeto cortado por bordes. Centra el lineal.", true, meta)
            else -> MlCheckResult.Pass(manifest.id, meta)
        }
    }

    private fun decodeDownsampled(file: File): Bitmap? {
        // Each dimension shrinks by 8, so a 4000x3000 photo decodes to about 500x375.
        val opts = BitmapFactory.Options().apply { inSampleSize = 8 }
        return BitmapFactory.decodeFile(file.absolutePath, opts)
    }

    private fun computeEdgeStats(bmp: Bitmap, edgeThreshold: Int): Triple<Double, Double, Double> {
        val w = bmp.width
        val h = bmp.height
        val pixels = IntArray(w * h)
        bmp.getPixels(pixels, 0, w, 0, 0, w, h)
        val gray = IntArray(pixels.size)
        for (i in pixels.indices) {
            val p = pixels[i]
            val r = (p shr 16) and 0xFF
            val g = (p shr 8) and 0xFF
            val b = p and 0xFF
            // Integer luma weights of 0.299, 0.587 and 0.114; pure white gives 255000 / 1000 =
            // 255.
            gray[i] = (r * 299 + g * 587 + b * 114) / 1000
        }
        // The centre is the middle half on each axis; for w = 500 that is x from 125 to 374.
        val cx0 = w / 4; val cx1 = (3 * w) / 4
        val cy0 = h / 4; val cy1 = (3 * h) / 4
        var totalEdges = 0; var totalCount = 0
        var centerEdges = 0; var centerCount = 0
        var borderEdges = 0; var borderCount = 0
        // Skipping the one-pixel outer ring keeps idx ± 1 and idx ± w inside the array. Below 3
        // pixels in either dimension nothing is counted.
        for (y in 1 until (h - 1)) {
            for (x in 1 until (w - 1)) {
                val idx = y * w + x
                val gx = abs(gray[idx + 1] - gray[idx - 1])
                val gy = abs(gray[idx + w] - gray[idx - w])
                // An edge needs the summed horizontal and vertical differences to strictly exceed
                // the threshold.
                val isEdge = (gx + gy) > edgeThreshold
                totalCount++
                if (isEdge) totalEdges++
                val inCenter = x in cx0 until cx1 && y in cy0 until cy1
                if (inCenter) { centerCount++; if (isEdge) centerEdges++ }
                else { borderCount++; if (isEdge) borderEdges++ }
            }
        }
        // The densities lie between 0 and 1. An empty region yields 0.0 instead of NaN, which
        // trips the empty warning under the default threshold.
        return Triple(
            if (totalCount > 0) totalEdges.toDouble() / totalCount else 0.0,
            if (centerCount > 0) centerEdges.toDouble() / centerCount else 0.0,
            if (borderCount > 0) borderEdges.toDouble() / borderCount else 0.0,
        )
    }

    /**
     * These are the fallbacks when the matching settings keys are absent.
     */
    companion object {
        private const val CENTER_RATIO = 0.5
        private const val EDGE_THRESHOLD = 30
        private const val EMPTY_SCENE_THRESHOLD = 0.03
    }
}
