package dev.fenleto.audit.data.remote.groq

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Body of a chat completions request.
 */
@Serializable
internal data class GroqRequest(
    val model: String,
    val messages: List<GroqMessage>,
    val temperature: Float,
    @SerialName("max_tokens") val maxTokens: Int,
)
