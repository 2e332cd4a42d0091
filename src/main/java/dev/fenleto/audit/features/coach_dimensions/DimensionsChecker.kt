/*
 * Rejects photos below a minimum resolution by reading only the image header for width and height.
 * Each side is compared against its own minimum from settings or the defaults. The check runs on
 * the IO dispatcher because it reads the file, and it reports Error when the size cannot be read.
 */
package dev.fenleto.audit.features.coach_dimensions

import android.graphics.BitmapFactory
import dev.fenleto.audit.core.feature.FeatureContext
import dev.fenleto.audit.core.feature.FeatureManifest
import dev.fenleto.audit.core.feature.FeatureType
import dev.fenleto.audit.core.feature.intOr
import dev.fenleto.audit.core.ml.MlCapability
import dev.fenleto.audit.core.ml.MlCheckResult
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Verifica que la foto tenga resolución mínima.
 *
 * Settings:
 *   "min_width": Int — anchura mínima en px (default 800)
 *   "min_height": Int — altura mínima en px (default 600)
 */
class DimensionsChecker @Inject constructor() : MlCapability {

    override val manifest: FeatureManifest = FeatureManifest(
        id = "coach_dimensions",
        version = "1.0.0",
        type = FeatureType.ML_PHOTO,
        priority = 1,
        requires = setOf("photo.quality.dimensions"),
        description = "Valida resolución mínima de la foto",
    )

    companion object {
        private const val MIN_WIDTH = 800
        private const val MIN_HEIGHT = 600
    }

    override suspend fun analyze(ctx: FeatureContext, file: File): MlCheckResult =
        withContext(Dispatchers.IO) {
            val minW = ctx.featureSettings.intOr("min_width", MIN_WIDTH)
            val minH = ctx.featureSettings.intOr("min_height", MIN_HEIGHT)

            // inJustDecodeBounds makes decodeFile parse only the header, returning no bitmap and
            // filling outWidth and outHeight, so no pixel memory is allocated.
            val opts = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(file.absolutePath, opts)
            val w = opts.outWidth
            val h = opts.outHeight

            val metadata = mapOf("width" to w, "height" to h, "min_width" to minW, "min_height" to minH)

            when {
                // A failed header decode leaves the out fields at -1, which is caught here before
                // any size comparison; this Error carries no metadata.
                w <= 0 || h <= 0 -> MlCheckResult.Error(
                    manifest.id,
                    IllegalStateException("No se pudo leer dimensiones"),
                )

                // Each side is checked on its own: with the defaults, a 1024×576 photo is blocked
                // because 576 < 600, even though 1024 exceeds 800.
                w < minW || h < minH -> MlCheckResult.Blocker(
                    manifest.id,
                    "Resolución muy baja (${w}×${h}). Mínimo ${minW}×${minH}.",
                    metadata,
                )

                else -> MlCheckResult.Pass(manifest.id, metadata)
            }
        }
}
