package dev.fenleto.audit.data.plan

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An asset of the tenant (e.g. a logo or planogram) the plan needs; only id is required.
 */
@Serializable
data class RequiredTenantAssetDto(
    val id: String,
    val type: String? = null,
    @SerialName("download_url") val downloadUrl: String? = null,
    val sha256: String? = null,
    val required: Boolean = true,
)
