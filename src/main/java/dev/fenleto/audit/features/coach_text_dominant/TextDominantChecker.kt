/*
 * Scores a photo by how much of its area lies inside OCR text blocks, and maps that score to a
 * Pass, Warning or Blocker result. analyze reads both thresholds from the feature settings,
 * falling back to the companion defaults. It then calls recognizeAndComputeRatio, which runs ML
 * Kit Latin text recognition on the decoded file and sums the block rectangles. Every non-error
 * result carries the ratio as the text_area_ratio metric.
 */
package dev.fenleto.audit.features.coach_text_dominant

import android.content.Context
import android.net.Uri
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.Text
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import dagger.hilt.android.qualifiers.ApplicationContext
import dev.fenleto.audit.core.feature.FeatureContext
import dev.fenleto.audit.core.feature.FeatureManifest
import dev.fenleto.audit.core.feature.FeatureType
import dev.fenleto.audit.core.feature.doubleOr
import dev.fenleto.audit.core.ml.MlCapability
import dev.fenleto.audit.core.ml.MlCheckResult
import java.io.File
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Detecta fotos que apuntan a documento/captura dominada por texto en lugar del lineal.
 * Heurística: si ML Kit OCR detecta texto cubriendo > [BLOCKER_RATIO] del área de la imagen,
 * bloquear.
 *
 * Block>0.7 → Blocker; 0.4<r≤0.7 → Warning; else Pass.
 */
class TextDominantChecker @Inject constructor(
    @param:ApplicationContext private val context: Context,
) : MlCapability {

    override val manifest: FeatureManifest = FeatureManifest(
        id = "coach_text_dominant",
        version = "1.0.0",
        type = FeatureType.ML_PHOTO,
        priority = 40,
        requires = setOf("photo.quality.text_dominant"),
        description = "Detecta foto a documento via ML Kit OCR area",
    )

    override suspend fun analyze(ctx: FeatureContext, file: File): MlCheckResult {
        // Each key overrides its default on its own. If warning_ratio is set at or above
        // blocker_ratio, Warning can never be returned, because the blocker comparison runs first.
        val warnRatio = ctx.featureSettings.doubleOr("warning_ratio", WARNING_RATIO)
        val blockerRatio = ctx.featureSettings.doubleOr("blocker_ratio", BLOCKER_RATIO)

        // Any failure, including a file that cannot be decoded, yields Error rather than Pass, so
        // a broken image is never passed; a cancellation goes on to the caller.
        val ratio = try {
            recognizeAndComputeRatio(file)
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            return MlCheckResult.Error(manifest.id, t)
        }

        val metrics = mapOf("text_area_ratio" to ratio)
        // Both comparisons are strict. With the defaults, 0.56 gives Warning, exactly 0.7 is still
        // Warning, and exactly 0.4 is Pass.
        return when {
            ratio > blockerRatio -> MlCheckResult.Blocker(
                featureId = manifest.id,
                message = "Foto domina texto. ¿Estás fotografiando un documento o pantalla?",
                metadata = metrics,
            )
            ratio > warnRatio -> MlCheckResult.Warning(
                featureId = manifest.id,
                message = "Mucho texto en la foto. Confirma que captura el lineal.",
                metadata = metrics,
            )
            else -> MlCheckResult.Pass(manifest.id, metrics)
        }
    }

    private suspend fun recognizeAndComputeRatio(file: File): Double {
        val recognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)
        val image = InputImage.fromFilePath(context, Uri.fromFile(file))
        // Bridges the Task callbacks to the coroutine. A Task cancellation cancels the coroutine,
        // and analyze rethrows that CancellationException instead of turning it into Error.
        val result = suspendCancellableCoroutine<Text> { cont ->
            recognizer.process(image)
                .addOnSuccessListener { cont.resume(it) }
                .addOnFailureListener { cont.resumeWithException(it) }
                .addOnCanceledListener { cont.cancel() }
        }
        // The Long multiplication keeps large images from overflowing Int. The floor of 1 keeps a
        // zero-sized image from dividing by zero.
        val totalArea = (image.width.toLong() * image.height).coerceAtLeast(1L)
        var textArea = 0L
        // Overlapping blocks are each counted in full, so the ratio can exceed 1.0. For example,
        // on a 1000×1000 image, blocks of 600×600 and 400×500 give 560000/1000000 = 0.56. Blocks
        // without a bounding box add nothing.
        for (block in result.textBlocks) {
            val b = block.boundingBox ?: continue
            textArea += b.width().toLong() * b.height()
        }
        return textArea.toDouble() / totalArea
    }

    companion object {
        private const val BLOCKER_RATIO = 0.7
        private const val WARNING_RATIO = 0.4
    }
}
