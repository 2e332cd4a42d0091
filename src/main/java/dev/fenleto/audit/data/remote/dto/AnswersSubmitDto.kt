package dev.fenleto.audit.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serialized as:
 * { chapter_id?, answers: [...] }
 */
@Serializable
data class AnswersSubmitDto(
    @SerialName("chapter_id") val chapterId: String? = null,
    val answers: List<AnswerItemDto>
)
