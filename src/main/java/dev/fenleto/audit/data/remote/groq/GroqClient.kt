/*
 * Turns a chat history into one blocking, non-streaming chat-completions POST and maps the reply
 * into a ChatResponseDto. chat builds a Spanish system prompt, prepends it to the caller's
 * messages, encodes the request with the injected Json and sends it through the shared
 * OkHttpClient. It then decodes the first choice of the reply. No state is kept between calls, and
 * errors surface as exceptions rather than flags.
 */
package dev.fenleto.audit.data.remote.groq

import dev.fenleto.audit.data.remote.dto.ChatMessageDto
import dev.fenleto.audit.data.remote.dto.ChatResponseDto
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Minimal Groq chat completions client (OpenAI-compatible endpoint), non-streaming. The endpoint is
 * the system property [ENDPOINT_PROPERTY], read on each call, or Groq's URL when it is unset.
 */
@Singleton
class GroqClient @Inject constructor(
    private val httpClient: OkHttpClient,
    private val json: Json,
) {

    /**
     * The API key is passed on every call and nothing is cached. All the work runs on
     * Dispatchers.IO because execute() blocks the calling thread.
     */
    suspend fun chat(
        apiKey: String,
        model: String,
        messages: List<ChatMessageDto>,
        locale: String?,
        contextHint: String? = null,
    ): ChatResponseDto = withContext(Dispatchers.IO) {
        // Any locale not starting with "es" asks for the user's language, so "en-US" switches. A
        // null locale or "es-MX" keeps Spanish.
        val lang = if (locale != null && !locale.startsWith("es")) "el idioma del usuario" else "español"
        val systemPrompt = buildString {
            appendLine("Eres el asistente integrado en una app móvil de auditoría retail.")
            appendLine("La app captura: fotos de góndolas, lineales y POP; audios de voz; GPS del PDV;")
            appendLine("código de barras; respuestas a un cuestionario por capítulos.")
            appendLine()
            appendLine("Tu rol: ayudar al auditor en campo a cerrar la auditoría.")
            appendLine("Conoces conceptos: facing, planograma, POP, OSA, lineal, ejecución.")
            appendLine()
            appendLine("Reglas de respuesta:")
            appendLine("- Sé breve (máx. 4 frases salvo que pidan detalle).")
            appendLine("- Accionable: di QUÉ hacer concretamente, no preguntes datos que no necesitas.")
            appendLine("- Si te falta contexto crítico, pide UNA cosa específica, no varias.")
            appendLine("- Idioma: $lang.")
            appendLine("- No inventes datos del audit que no te dieron.")
            // A null or blank hint adds nothing. Otherwise the hint is trimmed and appended after
            // the response rules.
            if (!contextHint.isNullOrBlank()) {
                appendLine()
                appendLine("Contexto actual del auditor:")
                appendLine(contextHint.trim())
            }
        }

        // The system prompt must come first. The caller's messages follow in their given order,
        // copying only role and content.
        val payloadMessages = mutableListOf<GroqMessage>()
        payloadMessages += GroqMessage(role = "system", content = systemPrompt)
        messages.forEach { payloadMessages += GroqMessage(role = it.role, content = it.content) }

        // Every request uses the fixed temperature 0.6 and a cap of 512 output tokens.
        val payload = GroqRequest(model = model, messages = payloadMessages, temperature = 0.6f, maxTokens = 512)
        val mediaJson = "application/json".toMediaType()
        val body = json.encodeToString(GroqRequest.serializer(), payload).toRequestBody(mediaJson)

        val req = Request.Builder()
            .url(System.getProperty(ENDPOINT_PROPERTY, DEFAULT_ENDPOINT))
            .header("Authorization", "Bearer $apiKey")
            .post(body)
            .build()

        // The measured latency covers sending the request and reading the body, but not JSON
        // decoding.
        val started = System.currentTimeMillis()
        val raw = httpClient.newCall(req).execute().use { resp ->
            if (!resp.isSuccessful) {
                val code = resp.code
                val errBody = resp.body?.string().orEmpty()
                throw IllegalStateException("HTTP $code from Groq: ${errBody.take(200)}")
            }
            resp.body?.string().orEmpty()
        }
        val latency = (System.currentTimeMillis() - started).toInt()

        // Only the first choice is read. An empty choices list throws, quoting up to 200
        // characters of the raw JSON.
        val parsed = json.decodeFromString(GroqResponse.serializer(), raw)
        val choice = parsed.choices.firstOrNull()
            ?: throw IllegalStateException("Groq response had no choices: ${raw.take(200)}")
        // If usage is missing, zero tokens are reported. Cost and rateLimited are constants, and a
        // model "m" gives toolsUsed ["groq:m"].
        ChatResponseDto(
            id = parsed.id,
            content = choice.message.content,
            toolsUsed = listOf("groq:$model"),
            latencyMs = latency,
            tokensIn = parsed.usage?.promptTokens ?: 0,
            tokensOut = parsed.usage?.completionTokens ?: 0,
            costUsd = 0.0,
            rateLimited = false,
        )
    }

    companion object {
        const val ENDPOINT_PROPERTY = "groq.chat.url"
        const val DEFAULT_ENDPOINT = "https://api.groq.com/openai/v1/chat/completions"
    }
}
