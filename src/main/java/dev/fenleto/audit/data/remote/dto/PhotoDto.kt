package dev.fenleto.audit.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A photo already uploaded to an audit. A photo not tied to a question has a null questionId.
 */
@Serializable
data class PhotoDto(
    val id: Int,
    @SerialName("question_id") val questionId: String? = null,
    @SerialName("public_url") val publicUrl: String? = null,
    @SerialName("original_name") val originalName: String? = null,
)
