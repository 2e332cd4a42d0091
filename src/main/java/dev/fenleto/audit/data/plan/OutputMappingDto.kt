/*
 * Serializable rule that copies a value found at the from path to an optional answer target or
 * metadata target.
 */
package dev.fenleto.audit.data.plan

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OutputMappingDto(
    val from: String,
    @SerialName("to_answer")
    val toAnswer: String? = null,
    @SerialName("to_metadata")
    val toMetadata: String? = null,
)
