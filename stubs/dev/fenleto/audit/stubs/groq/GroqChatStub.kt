// Stand-in for Groq's chat-completions service (POST /openai/v1/chat/completions, OpenAI-compatible), which cannot be
// reached from here. It runs no chat model: it answers the request GroqClient sends, in the shape GroqClient parses,
// with a reply computed from that request: the last user message and the context given after "Contexto actual del
// auditor:" in the system message. A user message containing "#error NNN" gets HTTP status NNN and an error body.
// A request without a "Bearer" Authorization header gets 401, as from Groq. The app never starts it: the start
// (src/test/kotlin/dev/fenleto/audit/StartApp.kt) and the tests do, and point GroqClient.ENDPOINT_PROPERTY at [url].
package dev.fenleto.audit.stubs.groq

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

class GroqChatStub private constructor(private val server: HttpServer) : AutoCloseable {
    private val ids = AtomicInteger()

    /** The chat-completions URL of this server, on 127.0.0.1 and its ephemeral port. */
    val url: String get() = "http://127.0.0.1:${server.address.port}$PATH"

    override fun close() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        try {
            answer(exchange)
        } catch (e: Exception) {
            respond(exchange, 400, error("Bad request: ${e.message}"))
        } finally {
            exchange.close()
        }
    }

    private fun answer(exchange: HttpExchange) {
        if (exchange.requestMethod != "POST" || exchange.requestURI.path != PATH) {
            return respond(exchange, 404, error("Unknown request ${exchange.requestMethod} ${exchange.requestURI.path}"))
        }
        // Any key after "Bearer " passes; Groq also rejects keys it does not know.
        if (exchange.requestHeaders.getFirst("Authorization")?.startsWith("Bearer ") != true) {
            return respond(exchange, 401, error("Invalid API Key"))
        }
        val request = Json.parseToJsonElement(exchange.requestBody.readBytes().decodeToString()).jsonObject
        val messages = request.getValue("messages").jsonArray.map { it.jsonObject }
        fun contentOf(m: JsonObject) = m.getValue("content").jsonPrimitive.content
        val system = messages.firstOrNull { it["role"]?.jsonPrimitive?.content == "system" }?.let(::contentOf).orEmpty()
        val question = messages.lastOrNull { it["role"]?.jsonPrimitive?.content == "user" }?.let(::contentOf).orEmpty()

        ERROR_REQUEST.find(question)?.let { m ->
            val status = m.groupValues[1].toInt()
            return respond(exchange, status, error("Error $status pedido al servidor de prueba"))
        }
        val context = system.substringAfter(CONTEXT_HEADER, "").trim().ifEmpty { "(sin contexto)" }
        val reply = "Pregunta: «$question»\nContexto recibido:\n$context"
        val body = buildJsonObject {
            put("id", "chatcmpl-stub-${ids.incrementAndGet()}")
            put("object", "chat.completion")
            put("created", System.currentTimeMillis() / 1000)
            // The model is echoed whatever it names; Groq rejects a model it does not serve.
            put("model", request["model"]?.jsonPrimitive?.content.orEmpty())
            putJsonArray("choices") {
                add(buildJsonObject {
                    put("index", 0)
                    putJsonObject("message") {
                        put("role", "assistant")
                        put("content", reply)
                    }
                    put("finish_reason", "stop")
                })
            }
            putJsonObject("usage") {
                // Words stand in for tokens; Groq's counts come from the model's tokenizer.
                val promptTokens = messages.sumOf { words(contentOf(it)) }
                put("prompt_tokens", promptTokens)
                put("completion_tokens", words(reply))
                put("total_tokens", promptTokens + words(reply))
            }
        }
        respond(exchange, 200, body)
    }

    private fun words(text: String) = text.split(Regex("\\s+")).count { it.isNotEmpty() }

    private fun error(message: String) = buildJsonObject {
        putJsonObject("error") {
            put("message", message)
            put("type", "invalid_request_error")
        }
    }

    private fun respond(exchange: HttpExchange, status: Int, body: JsonObject) {
        val bytes = body.toString().encodeToByteArray()
        exchange.responseHeaders.set("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    companion object {
        const val PATH = "/openai/v1/chat/completions"
        private const val CONTEXT_HEADER = "Contexto actual del auditor:"
        private val ERROR_REQUEST = Regex("#error (\\d{3})")

        /** Starts a server on 127.0.0.1 and an ephemeral port; close it when done. */
        fun start(): GroqChatStub {
            val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
            val stub = GroqChatStub(server)
            server.createContext("/") { stub.handle(it) }
            server.start()
            return stub
        }
    }
}
