/*
 * Serializable record of a required event string and an optional match, which is null when absent.
 */
package dev.fenleto.audit.data.plan

import kotlinx.serialization.Serializable

@Serializable
data class ProcessingTriggerDto(
    val event: String,
    val match: TriggerMatchDto? = null,
)
