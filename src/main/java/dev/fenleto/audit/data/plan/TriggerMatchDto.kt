package dev.fenleto.audit.data.plan

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * trigger.match condition. Match conditions are evaluated at runtime
 * against the event fields.
 */
@Serializable
data class TriggerMatchDto(
    @SerialName("question_id") val questionId: String? = null,
    @SerialName("chapter_id") val chapterId: String? = null,
    @SerialName("content_subtype") val contentSubtype: String? = null,
)
