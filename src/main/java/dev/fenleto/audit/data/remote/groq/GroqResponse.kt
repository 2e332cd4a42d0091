package dev.fenleto.audit.data.remote.groq

import kotlinx.serialization.Serializable

/**
 * Reply of a chat completions request; usage may be absent.
 */
@Serializable
internal data class GroqResponse(
    val id: String,
    val choices: List<GroqChoice> = emptyList(),
    val usage: GroqUsage? = null,
)
