/*
 * Decodes one audit entry of a list response with kotlinx.serialization, mapping snake_case JSON
 * keys through SerialName.
 */
package dev.fenleto.audit.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only projectId and surveyDocId may be absent; any other missing field fails decoding.
 */
@Serializable
data class AuditListItemDto(
    val id: Int,
    val pdv: PdvBriefDto,
    @SerialName("project_id") val projectId: Int? = null,
    @SerialName("project_code") val projectCode: String,
    @SerialName("client_name") val clientName: String,
    @SerialName("survey_doc_id") val surveyDocId: String? = null,
    val status: String,
    @SerialName("assigned_at") val assignedAt: String,
)
