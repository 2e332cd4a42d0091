/*
 * Immutable assistant screen state: chat messages, a sending flag and optional error text.
 */
package dev.fenleto.audit.ui.assistant

import dev.fenleto.audit.data.remote.dto.ChatMessageDto

data class AssistantState(
    val messages: List<ChatMessageDto> = emptyList(),
    val sending: Boolean = false,
    val error: String? = null,
)
