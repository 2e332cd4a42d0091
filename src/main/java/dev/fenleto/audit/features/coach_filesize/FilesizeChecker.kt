/*
 * Checks a photo file's byte size against a configurable minimum. It returns Error for an empty
 * file, Blocker for a file below the minimum and Pass otherwise; Blocker and Pass carry the size
 * and the threshold as metadata.
 */
package dev.fenleto.audit.features.coach_filesize

import dev.fenleto.audit.core.feature.FeatureContext
import dev.fenleto.audit.core.feature.FeatureManifest
import dev.fenleto.audit.core.feature.FeatureType
import dev.fenleto.audit.core.feature.longOr
import dev.fenleto.audit.core.ml.MlCapability
import dev.fenleto.audit.core.ml.MlCheckResult
import java.io.File
import javax.inject.Inject

/**
 * Valida tamaño del archivo. Si es menor que "min_bytes" (por defecto 50000 bytes)
 * probablemente la foto se grabó mal o quedó corrupta y se devuelve Blocker.
 * Un archivo vacío devuelve Error.
 */
class FilesizeChecker @Inject constructor() : MlCapability {

    override val manifest = FeatureManifest(
        id = "coach_filesize",
        version = "1.0.0",
        type = FeatureType.ML_PHOTO,
        priority = 2,
        requires = setOf("photo.quality.filesize"),
        description = "Valida tamaño mínimo del archivo",
    )

    override suspend fun analyze(ctx: FeatureContext, file: File): MlCheckResult {
        // A "min_bytes" value in the feature settings overrides the companion default.
        val minBytes = ctx.featureSettings.longOr("min_bytes", MIN_BYTES)
        // File.length() also returns 0 for a missing file, so a missing photo ends in the Error
        // branch, not Blocker.
        val size = file.length()
        val meta = mapOf("size_bytes" to size, "min_bytes" to minBytes)
        return when {
            size <= 0L -> MlCheckResult.Error(manifest.id, IllegalStateException("Archivo vacío"))
            // Example with the default minimum: a 30_000-byte file gives a Blocker reading 29KB,
            // because 30000 / 1024 is truncated by integer division.
            size < minBytes -> MlCheckResult.Blocker(
                manifest.id,
                "Archivo muy pequeño (${size / 1024}KB). Posible foto corrupta o negra.",
                meta,
            )
            else -> MlCheckResult.Pass(manifest.id, meta)
        }
    }

    companion object {
        private const val MIN_BYTES = 50_000L
    }
}
