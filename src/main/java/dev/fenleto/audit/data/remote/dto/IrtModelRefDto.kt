package dev.fenleto.audit.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Reference to an IRT model.
 *  - identifier: the model's identifier
 *  - family / version_tag / runtime / applies_to / config and the like come with it
 */
@Serializable
data class IrtModelRefDto(
    val identifier: String,
    val type: String,
    val runtime: String,
    val family: String? = null,
    @SerialName("version_tag") val versionTag: String? = null,
    @SerialName("applies_to") val appliesTo: IrtAppliesToDto? = null,
    val config: JsonObject? = null,
)
