/*
 * Sends a chat conversation to an assistant and returns the reply wrapped in a Result. When the
 * key constant is non-blank, it calls the Groq client directly with that key and the model
 * constant. Otherwise it posts the same messages, context hint and locale to the backend through
 * AuditApi.
 */
package dev.fenleto.audit.data.repository

import dev.fenleto.audit.data.remote.api.AuditApi
import dev.fenleto.audit.data.remote.dto.ChatMessageDto
import dev.fenleto.audit.data.remote.dto.ChatRequestDto
import dev.fenleto.audit.data.remote.dto.ChatResponseDto
import dev.fenleto.audit.data.remote.groq.GroqClient
import javax.inject.Inject
import javax.inject.Singleton

private const val GROQ_API_KEY = "YOUR_GROQ_API_KEY"
private const val GROQ_MODEL = "llama-3.3-70b-versatile"

@Singleton
class AssistantRepository @Inject constructor(
    private val api: AuditApi,
    private val groqClient: GroqClient
) {
    suspend fun chat(
        auditId: Int?,
        messages: List<ChatMessageDto>,
        contextHint: String? = null,
        locale: String? = null
    ): Result<ChatResponseDto> {
        // Any exception from either path becomes a failed Result instead of reaching the caller.
        return runCatching {
            // auditId is used only on the backend path, and the direct Groq call ignores it.
            if (GROQ_API_KEY.isNotBlank()) {
                // Direct call to Groq when a key is configured
                groqClient.chat(
                    GROQ_API_KEY,
                    GROQ_MODEL,
                    messages,
                    locale,
                    contextHint
                )
            } else {
                // Fallback to backend proxy
                api.assistantChat(ChatRequestDto(auditId, messages, contextHint, locale))
            }
        }
    }
}
