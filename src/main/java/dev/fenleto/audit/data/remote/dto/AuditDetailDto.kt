package dev.fenleto.audit.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One audit with its uploaded photos, submitted responses and audio notes. The list fields and
 * the nullable ones may be absent from the JSON.
 */
@Serializable
data class AuditDetailDto(
    val id: Int,
    val pdv: PdvBriefDto,
    @SerialName("project_id") val projectId: Int? = null,
    @SerialName("project_code") val projectCode: String,
    @SerialName("client_name") val clientName: String,
    @SerialName("survey_doc_id") val surveyDocId: String? = null,
    val status: String,
    @SerialName("assigned_at") val assignedAt: String,
    @SerialName("started_at") val startedAt: String? = null,
    @SerialName("completed_at") val completedAt: String? = null,
    val photos: List<PhotoDto> = emptyList(),
    val responses: List<AnswerItemDto> = emptyList(),
    @SerialName("audio_notes") val audioNotes: List<AudioNoteDto> = emptyList(),
)
