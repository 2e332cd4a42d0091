/*
 * Serializable chat message that pairs a role string with its content.
 */
package dev.fenleto.audit.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class ChatMessageDto(
    val role: String,
    val content: String,
)
