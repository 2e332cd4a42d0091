/*
 * Ignores the model, photo and manifest and returns an empty JSON object, so callers get no result
 * fields rather than an error.
 */
package dev.fenleto.audit.data.edge.runtime

import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.json.JsonObject

/**
 * Default runtime — returns an empty JSON object.
 */
@Singleton
class NoopBundleRuntime @Inject constructor() : BundleRuntime {
    override suspend fun run(
        modelFile: File,
        photoFile: File,
        manifest: JsonObject,
    ): JsonObject = JsonObject(emptyMap())
}
