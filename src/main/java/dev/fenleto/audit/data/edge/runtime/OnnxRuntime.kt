/*
 * Ignores its arguments. Callers must expect NotImplementedError, which is an Error rather than an
 * Exception, so a catch of Exception will not stop it.
 */
package dev.fenleto.audit.data.edge.runtime

import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.json.JsonObject

/**
 * Stub for ONNX Runtime-backed bundles; always throws [NotImplementedError].
 */
@Singleton
class OnnxRuntime @Inject constructor() : BundleRuntime {
    override suspend fun run(
        modelFile: File,
        photoFile: File,
        manifest: JsonObject,
    ): JsonObject {
        throw NotImplementedError(
            "OnnxRuntime stub — concrete impl pending; " +
                "see docs/BUNDLE-DEVELOPMENT.md",
        )
    }
}
