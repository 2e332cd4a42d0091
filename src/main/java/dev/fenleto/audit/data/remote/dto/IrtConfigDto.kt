package dev.fenleto.audit.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * The template's IRT section: the models it refers to. A missing list decodes as empty.
 */
@Serializable
data class IrtConfigDto(
    val models: List<IrtModelRefDto> = emptyList(),
)
