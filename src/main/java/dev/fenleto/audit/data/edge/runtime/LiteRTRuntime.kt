/*
 * Provides an injectable singleton BundleRuntime whose run produces no answer and instead ends
 * every call with an error.
 */
package dev.fenleto.audit.data.edge.runtime

import java.io.File

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.serialization.json.JsonObject

/**
 * Placeholder [BundleRuntime]; [run] is not implemented yet and always throws.
 */
@Singleton
class LiteRTRuntime @Inject constructor() : BundleRuntime {

    /**
     * None of the model file, photo or manifest is read before the error is thrown.
     */
    override suspend fun run(modelFile: File, photoFile: File, manifest: JsonObject): JsonObject {
        throw NotImplementedError(
            "LiteRTRuntime stub — concrete impl pending; see docs/BUNDLE-DEVELOPMENT.md",
        )
    }
}
