package dev.fenleto.audit.data.edge.runtime

import dev.fenleto.audit.core.feature.FeatureContext
import dev.fenleto.audit.core.ml.MlCheckResult
import dev.fenleto.audit.core.ml.MlPipeline

import java.io.File

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/**
 * [BundleRuntime] that dispatches to the existing [MlPipeline]
 * heuristics. The model file is NOT loaded; the pipeline's results
 * are filtered down to the manifest's family and returned shaped
 * like the bundle answer.
 *
 * Per family:
 *
 * | family | featureIds | synthesized answer |
 * |--------|-----------|--------------------|
 * | quality | everything outside the antifraud set | per-check verdicts + naive overall_score + blocked |
 * | antifraud | coach_screen_capture, coach_dedup_local | per-check verdicts + is_screen_photo + verdict |
 */
@Singleton
class HeuristicsBundleRuntime @Inject constructor(
    private val pipeline: MlPipeline,
) : BundleRuntime {

    override suspend fun run(modelFile: File, photoFile: File, manifest: JsonObject): JsonObject {
        val startedAt = System.currentTimeMillis()
        // toString() on a JSON string primitive keeps its quotes, so they are trimmed; a missing
        // "family" key falls back to "quality".
        val family = manifest["family"]?.jsonPrimitive?.toString()?.trim('"') ?: "quality"
        val bundleCode = "edge_$family"

        // No audit question is behind this call, so placeholders stand in: no audit id, the bundle
        // code as question id and the fixed "photo" question type.
        val context = FeatureContext(
            auditId = -1,
            questionId = bundleCode,
            questionType = "photo",
            extras = emptyMap(),
        )
        // The pipeline runs every feature; results outside the family are dropped afterwards, so
        // their cost is still paid.
        val verdict = pipeline.analyze(context, photoFile)

        // Keep only the features the requested family owns.
        val applicableResults = verdict.results.filter { result ->
            matchesFamily(family, result.featureId)
        }

        val verdictsJson = buildJsonArray {
            applicableResults.forEach { result -> add(asJson(result)) }
        }
        val passCount = applicableResults.count { it is MlCheckResult.Pass }
        // Floored at 1 so an empty result list yields an overall_score of 0.0 instead of dividing
        // by zero.
        val totalCount = applicableResults.size.coerceAtLeast(1)
        val hasAnyBlocker = applicableResults.any { it is MlCheckResult.Blocker }

        return buildJsonObject {
            put("family", family)
            put("verdicts", verdictsJson)
            // Quality-family extras: a naive overall_score derived
            // purely from the per-check Pass fraction.
            if (family == "quality") {
                // Example: 3 Pass out of 4 applicable checks gives 0.75; Warning, Blocker and
                // Error all count as not passing.
                put("overall_score", passCount.toDouble() / totalCount)
                put("blocked", hasAnyBlocker)
            }
            // Anti-fraud-family extras: derive is_screen_photo and a
            // verdict string from the coach_screen_capture result.
            if (family == "antifraud") {
                // Only the first matching result is used if the pipeline reports the id more than
                // once.
                val screen = applicableResults.firstOrNull {
                    it.featureId == "coach_screen_capture"
                }
                // A Warning counts as a screen photo as well as a Blocker; a missing check or an
                // Error reads as false.
                val isScreenPhoto = when (screen) {
                    is MlCheckResult.Blocker -> true
                    is MlCheckResult.Warning -> true
                    is MlCheckResult.Pass -> false
                    else -> false
                }
                put("is_screen_photo", isScreenPhoto)
                put(
                    "verdict",
                    when {
                        isScreenPhoto -> "screen_capture"
                        // "unknown" covers both a missing coach_screen_capture result and an Error
                        // result.
                        screen is MlCheckResult.Pass -> "real_scene"
                        else -> "unknown"
                    },
                )
            }
            // Measures the whole call including pipeline analysis, in wall-clock milliseconds.
            put("latency_ms", System.currentTimeMillis() - startedAt)
        }
    }

    /**
     * Antifraud owns the ids in [ANTIFRAUD_IDS], quality owns every
     * other id, and any other family sees all results.
     */
    private fun matchesFamily(family: String, featureId: String): Boolean = when (family) {
        "antifraud" -> featureId in ANTIFRAUD_IDS
        "quality" -> featureId !in ANTIFRAUD_IDS
        else -> true
    }

    private fun asJson(result: MlCheckResult): JsonObject = buildJsonObject {
        put("feature_id", result.featureId)
        when (result) {
            is MlCheckResult.Pass -> put("result", "pass")
            is MlCheckResult.Warning -> {
                put("result", "warning")
                put("message", result.message)
                put("can_override", result.requiresOverride)
            }
            is MlCheckResult.Blocker -> {
                put("result", "blocker")
                put("message", result.message)
            }
            is MlCheckResult.Error -> {
                put("result", "error")
                // Falls back to the exception class name so the message field is never null.
                put("message", result.cause.message ?: result.cause.javaClass.simpleName)
            }
        }
    }

    private companion object {
        // Feature ids owned by the antifraud family.
        val ANTIFRAUD_IDS = setOf(
            "coach_screen_capture",
            "coach_dedup_local",
        )
    }
}
