package dev.fenleto.audit.data.plan

import kotlinx.serialization.json.JsonElement

/**
 * Explicit, typed writes produced by an output mapping.
 * Each entry is one (target, value) pair.
 */
sealed class OutputWrite {
    abstract val value: JsonElement
    data class Answer(val questionId: String, override val value: JsonElement) : OutputWrite()
    data class Metadata(val path: String, override val value: JsonElement) : OutputWrite()
}
