package dev.fenleto.audit.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Branch condition.
 */
@Serializable
data class IrtAppliesToDto(
    @SerialName("input_types") val inputTypes: List<String> = emptyList(),
    val subtypes: List<String>? = null,
)
