package dev.fenleto.audit.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Wire shape of a chat response. Multi-word keys are snake_case on the wire.
 */
@Serializable
data class ChatResponseDto(
    val id: String,
    val role: String = "assistant",
    val content: String,
    @SerialName("tools_used") val toolsUsed: List<String> = emptyList(),
    @SerialName("latency_ms") val latencyMs: Int = 0,
    @SerialName("tokens_in") val tokensIn: Int = 0,
    @SerialName("tokens_out") val tokensOut: Int = 0,
    @SerialName("cost_usd") val costUsd: Double = 0.0,
    @SerialName("rate_limited") val rateLimited: Boolean = false,
)
