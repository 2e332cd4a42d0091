/*
 * Decides whether a photo repeats a recent one. It computes the file's difference hash and finds
 * the smallest distance to the hex hashes passed in the context extras. That distance is then
 * mapped to Blocker, Warning or Pass using two thresholds, which settings may override. Each
 * result that reaches the comparison carries the hash, the minimum distance and the count of
 * compared hashes.
 */
package dev.fenleto.audit.features.coach_dedup_local

import dev.fenleto.audit.core.feature.FeatureContext
import dev.fenleto.audit.core.feature.FeatureManifest
import dev.fenleto.audit.core.feature.FeatureType
import dev.fenleto.audit.core.feature.intOr
import dev.fenleto.audit.core.ml.MlCapability
import dev.fenleto.audit.core.ml.MlCheckResult
import dev.fenleto.audit.data.photos.HashCalculator
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Detecta fotos duplicadas comparando perceptual hash con fotos recientes.
 * Distancia Hamming < umbral → foto casi idéntica.
 *
 * Settings:
 *   "blocker_distance": Int — distancia bajo la cual es BLOCKER (default 5)
 *   "warning_distance": Int — distancia bajo la cual es WARNING (default 10)
 *
 * extras["recent_photo_hashes"]: List<String> — dhash hex de fotos previas.
 * Si no está, el feature pasa limpio.
 */
class DedupLocalChecker @Inject constructor() : MlCapability {

    override val manifest: FeatureManifest = FeatureManifest(
        id = "coach_dedup_local",
        version = "1.0.0",
        type = FeatureType.ANTIFRAUD,
        priority = 50,
        requires = setOf("photo.antifraud.dedup_local"),
        description = "Detecta foto duplicada via dHash vs recientes",
    )

    companion object {
        private const val BLOCKER_DISTANCE = 5
        private const val WARNING_DISTANCE = 10
    }

    override suspend fun analyze(ctx: FeatureContext, file: File): MlCheckResult = withContext(Dispatchers.Default) {
        @Suppress("UNCHECKED_CAST")
        val recentHashes = ctx.extras["recent_photo_hashes"] as? List<String> ?: emptyList()
        // A missing key or a value that is not a List gives an empty list, so the photo passes
        // with no metadata and the file is never hashed.
        if (recentHashes.isEmpty()) return@withContext MlCheckResult.Pass(manifest.id)

        val blockerDist = ctx.featureSettings.intOr("blocker_distance", BLOCKER_DISTANCE)
        val warningDist = ctx.featureSettings.intOr("warning_distance", WARNING_DISTANCE)

        // When no hash can be computed, the check ends as an Error, not a Pass.
        val currentHash = HashCalculator.dhash(file)
            ?: return@withContext MlCheckResult.Error(manifest.id, IllegalStateException("No se pudo computar hash"))
        // minOf would throw on an empty list, which the early return above rules out; only the
        // closest previous photo decides the outcome.
        val minDistance = recentHashes.minOf { recent ->
            HashCalculator.hammingDistance(currentHash, recent)
        }

        val metadata = mapOf(
            "hash" to currentHash,
            "min_hamming_distance" to minDistance,
            "compared_count" to recentHashes.size,
        )

        // The comparisons are strict: with the defaults 5 and 10, a distance of 4 blocks, 5
        // through 9 warn, and 10 or more passes. If settings put warning_distance at or below
        // blocker_distance, the Warning branch is never reached.
        when {
            minDistance < blockerDist -> MlCheckResult.Blocker(
                manifest.id,
                "Foto duplicada detectada (distancia $minDistance). Toma una distinta.",
                metadata = metadata,
            )

            minDistance < warningDist -> MlCheckResult.Warning(
                manifest.id,
                "Foto muy similar a una previa (distancia $minDistance). ¿Estás en otro lineal?",
                metadata = metadata,
            )

            else -> MlCheckResult.Pass(manifest.id, metadata = metadata)
        }
    }
}
