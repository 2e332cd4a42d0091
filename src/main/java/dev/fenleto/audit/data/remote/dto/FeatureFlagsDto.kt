package dev.fenleto.audit.data.remote.dto

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Feature flags response.
 *
 * - [flags]: boolean feature flags.
 * - [config]: settings map per feature; an empty map when omitted.
 * - [tier]: the user's tier.
 */
@Serializable
data class FeatureFlagsDto(
    val tier: String,
    val flags: Map<String, Boolean> = emptyMap(),
    val config: Map<String, JsonObject> = emptyMap(),
)
