package dev.fenleto.audit.data.plan

import kotlinx.serialization.json.JsonObject

/**
 * Holds the current event together with the answers and the processing outputs.
 */
data class ResolutionContext(
    val event: AuditEvent,
    val answers: JsonObject,
    val processingOutputs: JsonObject,
)
