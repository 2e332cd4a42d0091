package dev.fenleto.audit.core.feature

/**
 * What a feature declares to the runtime.
 *
 * Features are looked up by [FeatureType]; the implementation id is
 * separate from the type, so several implementations may share a type.
 */
data class FeatureManifest(
    /** Implementation id. */
    val id: String,
    val version: String,
    val type: FeatureType,

    val priority: Int = 100,

    /** Ids of other features this one requires. */
    val requires: Set<String> = emptySet(),

    val provides: Set<String> = emptySet(),

    val minSdk: Int = 26,

    val needsNetwork: Boolean = false,
    val needsPermissions: Set<String> = emptySet(),

    val description: String = "",
)
