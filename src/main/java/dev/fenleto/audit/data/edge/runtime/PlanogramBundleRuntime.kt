package dev.fenleto.audit.data.edge.runtime

import dev.fenleto.audit.data.edge.EdgeBundleManager
import java.io.File
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.add
import kotlinx.serialization.json.putJsonArray

/**
 * Runtime for planogram bundles.
 *
 * Responsibility:
 *  1. Run the `detector_bundle` declared in the manifest.
 *  2. Load the planogram template from `planograms/<id>.json`.
 *  3. Compute compliance ratio + missing SKUs.
 *
 * A manifest without `detector_bundle` is an error. A failing detector run
 * counts as zero detections.
 */
@Singleton
class PlanogramBundleRuntime @Inject constructor(
    private val edgeBundleManager: Provider<EdgeBundleManager>,
) : BundleRuntime {

    override suspend fun run(
        modelFile: File,
        photoFile: File,
        manifest: JsonObject,
    ): JsonObject {
        val started = System.currentTimeMillis()
        val detectorBundleId =
            manifest["detector_bundle"]?.jsonPrimitive?.toString()?.trim('"')
                ?: error("planogram manifest missing detector_bundle")
        val planogramId =
            manifest["default_planogram_id"]?.jsonPrimitive?.toString()?.trim('"')
                ?: "default"

        // Run the detector bundle on the same photo.
        val detectorResult = edgeBundleManager.get().runEdge(
            detectorBundleId,
            photoFile,
            mapOf("invoked_by" to "planogram", "planogram_id" to planogramId),
        )
        val detections = detectorResult.getOrNull()?.get("detections") as? JsonArray
            ?: JsonArray(emptyList())

        // Load planogram template from a sibling `planograms/` directory two
        // levels above the model file; fall back to an empty template.
        val templateFile = File(modelFile.parentFile?.parentFile, "planograms/$planogramId.json")
        val template = if (templateFile.exists()) {
            Json.parseToJsonElement(templateFile.readText()) as JsonObject
        } else {
            buildJsonObject {
                put("planogram_id", planogramId)
                putJsonArray("zones") {}
            }
        }

        val compliance = computeCompliance(detections, template)
        return buildJsonObject {
            put("planogram_id", planogramId)
            put("compliance_pct", compliance.compliancePct)
            put("expected_sku_count", compliance.expectedSkuCount)
            put("detected_sku_count", detections.size)
            putJsonArray("missing") {
                compliance.missing.forEach { add(it) }
            }
            put("detector_bundle", detectorBundleId)
            put("latency_ms", System.currentTimeMillis() - started)
        }
    }

    /**
     * Compliance ratio across all expected SKUs (the `sku` of each template.zones[*].expected[] entry):
     * expected SKUs present in the detections' `class` values, divided by the
     * total expected across all zones (0.0 when nothing is expected).
     */
    private fun computeCompliance(
        detections: JsonArray,
        template: JsonObject,
    ): Compliance {
        // Collect all expected SKUs.
        val expectedSkus = mutableListOf<String>()
        val zones = (template["zones"] as? JsonArray).orEmpty()
        for (zone in zones) {
            val zoneObj = zone as? JsonObject ?: continue
            val expected = (zoneObj["expected"] as? JsonArray).orEmpty()
            for (e in expected) {
                val sku = (e as? JsonObject)?.get("sku")?.jsonPrimitive
                    ?.contentOrNullSafe()
                if (sku != null) expectedSkus += sku
            }
        }
        val detectedClasses = detections.mapNotNull { obj ->
            (obj as? JsonObject)?.get("class")?.jsonPrimitive?.contentOrNullSafe()
        }.toSet()
        val missing = expectedSkus.filterNot { it in detectedClasses }
        val matched = expectedSkus.size - missing.size
        val pct = if (expectedSkus.isEmpty()) 0.0 else matched.toDouble() / expectedSkus.size
        return Compliance(
            compliancePct = pct,
            expectedSkuCount = expectedSkus.size,
            missing = missing,
        )
    }

    private fun JsonArray?.orEmpty(): JsonArray =
        this ?: JsonArray(emptyList())

    /** Tolerant of malformed primitive contents. */
    private fun JsonPrimitive.contentOrNullSafe(): String? =
        runCatching { toString().trim('"') }.getOrNull()

    private data class Compliance(
        val compliancePct: Double,
        val expectedSkuCount: Int,
        val missing: List<String>,
    )
}
