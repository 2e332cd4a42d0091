/*
 * Holds prompt and completion token counts decoded from snake_case JSON usage fields.
 */
package dev.fenleto.audit.data.remote.groq

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defaults of 0 let decoding succeed when either count is absent.
 */
@Serializable
data class GroqUsage(
    @SerialName("prompt_tokens") val promptTokens: Int = 0,
    @SerialName("completion_tokens") val completionTokens: Int = 0,
)
