/*
 * Holds a decoded transcription response; only text is required, and the other fields become null
 * when absent.
 */
package dev.fenleto.audit.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName maps the snake_case JSON keys onto these camelCase properties.
 */
@Serializable
data class TranscribeResponseDto(
    val text: String,
    val language: String? = null,
    @SerialName("duration_s")
    val durationS: Double? = null,
    @SerialName("audit_id")
    val auditId: Int? = null,
    @SerialName("question_id")
    val questionId: String? = null
)
