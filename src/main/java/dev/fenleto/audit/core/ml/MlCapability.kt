package dev.fenleto.audit.core.ml

import dev.fenleto.audit.core.feature.Feature
import dev.fenleto.audit.core.feature.FeatureContext
import java.io.File

/**
 * A [Feature] that checks one captured photo file. [MlPipeline] runs every enabled capability.
 */
interface MlCapability : Feature {
    /**
     * Returns this feature's verdict on one photo file.
     */
    suspend fun analyze(ctx: FeatureContext, file: File): MlCheckResult
}
