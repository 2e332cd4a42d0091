package dev.fenleto.audit.ui.settings

import dev.fenleto.audit.core.feature.FeatureManifest

/** Display row of one feature, laying three levels over each other. */
data class FeatureRow(
    val manifest: FeatureManifest,
    /** Enabled in the template. */
    val templateEnabled: Boolean,
    /** Local override: null = no override, true/false otherwise. */
    val localOverride: Boolean?,
    /** Final effective state. */
    val effectiveEnabled: Boolean,
)
