package dev.fenleto.audit.data.plan

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A non-model resource the plan needs on the device (e.g. a catalogue file); only id is required.
 */
@Serializable
data class RequiredResourceDto(
    val id: String,
    val type: String? = null,
    @SerialName("download_url") val downloadUrl: String? = null,
    val sha256: String? = null,
    val required: Boolean = true,
)
