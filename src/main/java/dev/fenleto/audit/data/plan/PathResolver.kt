/*
 * Resolves dotted paths to JSON values and turns step outputs into typed writes. read splits a
 * path into tokens, picks a root by the first token (a JSON view of the trigger event, the
 * answers, or the processing outputs) and walks the remaining tokens. buildInputs runs read for
 * every entry of an input mapping. computeWrites walks a step's output directly with the same
 * tokenizer and walker. The object holds no state between calls.
 */
package dev.fenleto.audit.data.plan

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Resolves dotted path strings against a [ResolutionContext].
 *
 * Path shapes:
 * - `answers.<questionId>`               — reads from [ResolutionContext.answers]
 * - `trigger.<field>`                    — reads from the triggering [AuditEvent]
 * - `processing.<...>`                   — reads from [ResolutionContext.processingOutputs]
 * - `literal:<value>`                    — emits the rest-of-string verbatim
 *
 * Array access: `[N]`, `[first]`, `[last]`. Missing paths return null.
 *
 * Destination shapes for output mappings:
 * - `to_answer: "<questionId>"` → [OutputWrite.Answer]
 * - `to_metadata: "<dotted.path>"` → [OutputWrite.Metadata]
 */
object PathResolver {

    fun read(path: String, ctx: ResolutionContext): JsonElement? {
        // A literal: prefix skips tokenizing, so dots and brackets in the rest stay verbatim; for
        // example, literal:a.b gives the string "a.b".
        if (path.startsWith("literal:")) {
            return JsonPrimitive(path.removePrefix("literal:"))
        }
        val tokens = tokenize(path)
        // Empty paths and paths made only of dots produce no tokens and resolve to null.
        if (tokens.isEmpty()) return null
        // Any other first token resolves to null instead of throwing.
        val root: JsonElement? = when (tokens.first()) {
            "trigger" -> triggerToJson(ctx.event)
            "answers" -> ctx.answers
            "processing" -> ctx.processingOutputs
            else -> return null
        }
        // A bare root such as "answers" walks zero tokens and returns the whole root.
        return walk(root, tokens.drop(1))
    }

    /**
     * Build the inputs map for a processing step from its raw mapping.
     * Each entry is `dotted key → JsonElement` after resolving `value` against
     * [ctx]. Unresolved paths substitute [JsonNull].
     */
    fun buildInputs(
        mapping: Map<String, String>,
        ctx: ResolutionContext,
    ): JsonObject = buildJsonObject {
        for ((key, raw) in mapping) {
            // Unresolved paths become an explicit JsonNull, so every mapping key appears in the
            // result.
            val resolved = read(raw, ctx) ?: JsonNull
            writeDottedKey(this, key.split('.'), resolved)
        }
    }

    /**
     * Apply output mapping rules to a step's output, producing the explicit
     * [OutputWrite] list. Missing source keys are silently dropped.
     */
    fun computeWrites(
        mapping: List<OutputMappingDto>,
        output: JsonObject,
    ): List<OutputWrite> {
        val out = mutableListOf<OutputWrite>()
        for (rule in mapping) {
            // The from path is walked from the output object itself, with no root token; from
            // "scores[0]" over {"scores":[7]} yields 7.
            val value = walk(output, tokenize(rule.from))
            // Only absent paths are skipped; an explicit JSON null in the output comes back as
            // JsonNull and is still written.
            if (value == null) continue
            // toAnswer wins when both targets are set, and a rule with neither target produces
            // nothing.
            when {
                rule.toAnswer != null -> out += OutputWrite.Answer(rule.toAnswer, value)
                rule.toMetadata != null -> out += OutputWrite.Metadata(rule.toMetadata, value)
                else -> Unit
            }
        }
        // Writes keep the order of the mapping rules.
        return out
    }

    /** Tokenize `metrics.mold_editability[0].score` → ["metrics","mold_editability","[0]","score"]. */
    private fun tokenize(path: String): List<String> {
        // Characters build up in sb until a dot or a bracketed index flushes them as one token.
        val out = mutableListOf<String>()
        var i = 0
        val sb = StringBuilder()
        while (i < path.length) {
            val c = path[i]
            when {
                c == '.' -> {
                    // Empty buffers are skipped, so leading, trailing and doubled dots are
                    // dropped; "a..b" gives ["a","b"].
                    if (sb.isNotEmpty()) {
                        out += sb.toString()
                        sb.clear()
                    }
                }
                c == '[' -> {
                    val end = path.indexOf(']', i)
                    // Without a closing bracket, '[' is kept as an ordinary character, so "a[0"
                    // stays the single token "a[0".
                    if (end == -1) {
                        sb.append(c)
                        i++
                        continue
                    }
                    if (sb.isNotEmpty()) {
                        out += sb.toString()
                        sb.clear()
                    }
                    // The bracketed text keeps its brackets so walk can tell indices from keys;
                    // "x[last]" gives ["x","[last]"].
                    out += "[" + path.substring(i + 1, end) + "]"
                    // Jumping to the closing bracket lets the shared i++ below step past it.
                    i = end
                }
                else -> sb.append(c)
            }
            i++
        }
        // Flush the last segment, which no separator ended.
        if (sb.isNotEmpty()) out += sb.toString()
        return out
    }

    private fun walk(node: JsonElement?, path: List<String>): JsonElement? {
        var cur: JsonElement? = node
        for (seg in path) {
            val obj = cur
            // Plain keys on arrays or primitives, and any segment after a null root, fall to the
            // else branch and return null.
            when {
                // Objects are looked up by the raw segment even when it is bracketed, so "[0]" on
                // an object reads a key named "[0]".
                obj is JsonObject -> cur = obj[seg]
                seg.startsWith("[") && seg.endsWith("]") && obj != null -> {
                    // An index applied to a primitive returns null.
                    val arr = obj as? JsonArray ?: return null
                    cur = when (val idx = seg.substring(1, seg.length - 1)) {
                        "first" -> arr.firstOrNull()
                        "last" -> arr.lastOrNull()
                        else -> idx.toIntOrNull()?.let { n -> arr.getOrNull(n) }
                    }
                }
                else -> return null
            }
            // Checking after each step stops the descent at the first missing level.
            if (cur == null) return null
        }
        return cur
    }

    /** Write a value at a key; multi-segment paths are stored under a single dotted key. */
    private fun writeDottedKey(out: JsonObjectBuilder, path: List<String>, value: JsonElement) {
        // Both branches store the key exactly as written in the mapping; "a.b" becomes one flat
        // key "a.b", not a nested object.
        if (path.size == 1) {
            out.put(path.first(), value)
            return
        }
        out.put(path.joinToString("."), value)
    }

    /**
     * Every event contributes its name. Nullable fields are added only when non-null, so absent
     * values read back as missing paths, not JSON null. Files are exposed as absolute path
     * strings, and any other event type exposes only name.
     */
    private fun triggerToJson(event: AuditEvent): JsonElement = buildJsonObject {
        put("name", event.name)
        when (event) {
            is AuditEvent.AnswerChanged -> {
                put("question_id", event.questionId)
                if (event.value != null) put("value", event.value)
                if (event.contentSubtype != null) put("content_subtype", event.contentSubtype)
            }
            is AuditEvent.QuestionAnswered -> {
                put("question_id", event.questionId)
                if (event.value != null) put("value", event.value)
            }
            is AuditEvent.PhotoCaptured -> {
                put("photo", event.photo.absolutePath)
                event.questionId?.let { put("question_id", it) }
                event.contentSubtype?.let { put("content_subtype", it) }
            }
            is AuditEvent.AudioRecorded -> {
                put("audio", event.audio.absolutePath)
                event.questionId?.let { put("question_id", it) }
            }
            is AuditEvent.ChapterEntered -> put("chapter_id", event.chapterId)
            is AuditEvent.ChapterExited -> put("chapter_id", event.chapterId)
            is AuditEvent.SyncFailed -> put("reason", event.reason)
            else -> Unit
        }
    }
}
