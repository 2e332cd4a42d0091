package dev.fenleto.audit.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * IRT モデルへの参照。
 *  - identifier: モデルの識別子
 *  - family / version_tag / runtime / applies_to / config などが返る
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
