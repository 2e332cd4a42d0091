/*
 * Lists the kinds that FeatureRegistry.byType matches manifests against.
 */
package dev.fenleto.audit.core.feature

enum class FeatureType {
    ML_PHOTO,

    ANTIFRAUD,

    VOICE,

    LLM_AGENT,

    AR,

    OTHER,
}
