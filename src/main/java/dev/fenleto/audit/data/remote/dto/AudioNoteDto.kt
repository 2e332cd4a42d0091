package dev.fenleto.audit.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A voice note of an audit; transcript stays null until the server has transcribed it.
 */
@Serializable
data class AudioNoteDto(
    @SerialName("question_id") val questionId: String? = null,
    val transcript: String? = null,
)
