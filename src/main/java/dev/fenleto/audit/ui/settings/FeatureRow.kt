package dev.fenleto.audit.ui.settings

import dev.fenleto.audit.core.feature.FeatureManifest

/** Ligne d'affichage d'une fonctionnalité, superposition de trois niveaux. */
data class FeatureRow(
    val manifest: FeatureManifest,
    /** Actif dans le template. */
    val templateEnabled: Boolean,
    /** Override local : null = pas d'override, true/false sinon. */
    val localOverride: Boolean?,
    /** État final effectif. */
    val effectiveEnabled: Boolean,
)
