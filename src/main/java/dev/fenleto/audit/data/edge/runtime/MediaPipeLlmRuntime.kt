/*
 * Runs an on-device MediaPipe LLM with vision enabled to turn one photo into a short text summary.
 * Prompt settings come from the manifest's prompt_config object, and each one falls back to a
 * companion default. The engine and session are built fresh on every call and closed in reverse
 * order, so nothing is kept between invocations.
 */
package dev.fenleto.audit.data.edge.runtime

import android.content.Context
import com.google.mediapipe.framework.image.BitmapImageBuilder
import com.google.mediapipe.tasks.genai.llminference.GraphOptions
import com.google.mediapipe.tasks.genai.llminference.LlmInference
import com.google.mediapipe.tasks.genai.llminference.LlmInferenceSession
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import android.graphics.BitmapFactory

/**
 * MediaPipe LLM Inference runtime, backed by `com.google.mediapipe:tasks-genai`.
 *
 * Pipeline (one-shot per invocation):
 *  1. Build [LlmInference] from the bundle path + maxTokens.
 *  2. Open one [LlmInferenceSession], feed system prompt + photo as multimodal
 *     context, ask for a short summary.
 *  3. Return {summary, model_path, max_tokens} as JSON.
 */
class MediaPipeLlmRuntime @Inject constructor(
    @ApplicationContext private val context: Context,
) : BundleRuntime {

    override suspend fun run(
        modelFile: File,
        photoFile: File,
        manifest: JsonObject,
    ): JsonObject = withContext(Dispatchers.Default) {
        // A missing prompt_config or a missing key uses the default. A prompt_config that is
        // present but is not a JSON object makes jsonObject throw instead.
        val systemPrompt = manifest["prompt_config"]?.jsonObject?.get("system")?.jsonPrimitive?.content
            ?: DEFAULT_SYSTEM_PROMPT
        // Non-numeric text also falls back: "max_tokens": "lots" gives 512. The value chosen is
        // echoed in the output JSON.
        val maxTokens = manifest["prompt_config"]?.jsonObject?.get("max_tokens")?.jsonPrimitive?.content?.toIntOrNull()
            ?: DEFAULT_MAX_TOKENS
        val temperature = manifest["prompt_config"]?.jsonObject?.get("temperature")?.jsonPrimitive?.content?.toFloatOrNull()
            ?: DEFAULT_TEMPERATURE

        val options = LlmInference.LlmInferenceOptions.builder()
            .setModelPath(modelFile.absolutePath)
            .setMaxTokens(maxTokens)
            .setMaxNumImages(1) // single image input per call
            .build()

        // Loads the model from the bundle file. The whole call runs on Dispatchers.Default, so
        // loading and inference stay off the caller's thread.
        val llm = LlmInference.createFromOptions(context, options)
        try {
            // Top-k is fixed at 40 and only temperature is configurable. Vision modality is
            // enabled to match setMaxNumImages(1) and the addImage call below.
            val sessionOpts = LlmInferenceSession.LlmInferenceSessionOptions.builder()
                .setTopK(40)
                .setTemperature(temperature)
                .setGraphOptions(
                    GraphOptions.builder()
                        .setEnableVisionModality(true)
                        .build()
                )
                .build()

            val session = LlmInferenceSession.createFromOptions(llm, sessionOpts)
            try {
                // Input is queued in order: prompt text first, then the image, and then
                // generateResponse runs the model over both.
                session.addQueryChunk(systemPrompt)
                // An undecodable file throws IllegalStateException, and the finally blocks still
                // close the session and the engine.
                val bitmap = BitmapFactory.decodeFile(photoFile.absolutePath)
                    ?: error("Could not decode photo: ${photoFile.absolutePath}")
                val mpImage = BitmapImageBuilder(bitmap).build()
                session.addImage(mpImage)
                val summary = session.generateResponse()

                buildJsonObject {
                    put("summary", summary)
                    // Reports only the file name, not the absolute path used to load it.
                    put("model_path", modelFile.name)
                    put("max_tokens", maxTokens)
                }
            } finally {
                // The session is closed before the engine it was created from.
                session.close()
            }
        } finally {
            llm.close()
        }
    }

    private companion object {
        const val DEFAULT_SYSTEM_PROMPT =
            "Eres asistente de auditoría retail. " +
                "Analiza la foto y devuelve un resumen breve en español " +
                "(máx. 200 caracteres) describiendo qué se observa: " +
                "marcas, ocupación, anomalías visibles."
        const val DEFAULT_MAX_TOKENS = 512
        const val DEFAULT_TEMPERATURE = 0.7f
    }
}
