package dev.fenleto.audit.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Request body for a chat call.
 *
 * `auditId` references the audit the chat is about; it may be `null`.
 */
@Serializable
data class ChatRequestDto(
    @SerialName("audit_id") val auditId: Int? = null,
    val messages: List<ChatMessageDto>,
    @SerialName("context_hint") val contextHint: String? = null,
    val locale: String? = null,
)
