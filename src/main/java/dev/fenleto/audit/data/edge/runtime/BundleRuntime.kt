package dev.fenleto.audit.data.edge.runtime

import java.io.File

import kotlinx.serialization.json.JsonObject

/**
 * Strategy that executes a single bundle against a photo and returns
 * the bundle's answer payload.
 *
 * Implementations:
 *
 * - [HeuristicsBundleRuntime] — wraps the existing heuristic
 *   [dev.fenleto.audit.core.ml.MlPipeline] and re-emits its verdicts
 *   shaped like a bundle answer. Doesn't load the model file.
 * - [LiteRTRuntime] — placeholder, not implemented yet.
 */
interface BundleRuntime {
    /**
     * Run the bundle and return its answer.
     *
     * @param modelFile the bundle's model file on disk.
     * @param photoFile the photo to analyze.
     * @param manifest the parsed bundle manifest.
     */
    suspend fun run(modelFile: File, photoFile: File, manifest: JsonObject): JsonObject
}
