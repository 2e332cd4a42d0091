package dev.fenleto.audit.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serialized as:
 * { question_id, value?, type? }
 */
@Serializable
data class AnswerItemDto(
    @SerialName("question_id") val questionId: String,
    val value: String? = null,
    val type: String? = null
)
