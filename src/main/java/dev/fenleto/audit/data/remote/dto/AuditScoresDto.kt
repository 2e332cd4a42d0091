/*
 * Decodes the scores returned for one audit, identified by audit_id.
 */
package dev.fenleto.audit.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing scores key decodes as an empty list.
 */
@Serializable
data class AuditScoresDto(
    @SerialName("audit_id") val auditId: Int,
    val scores: List<ScoreDto> = emptyList(),
)
