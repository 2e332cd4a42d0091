/*
 * Holds one bundle entry from a plan, decoded from JSON by kotlinx.serialization, with snake_case
 * keys mapped onto the properties.
 */
package dev.fenleto.audit.data.plan

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Input missing id, download_url or sha256 fails to decode; other absent keys take their defaults,
 * so required becomes true.
 */
@Serializable
data class RequiredBundleDto(
    val id: String,
    val spec: String? = null,
    @SerialName("download_url") val downloadUrl: String,
    @SerialName("production_url") val productionUrl: String? = null,
    val sha256: String,
    @SerialName("size_bytes") val sizeBytes: Long? = null,
    val required: Boolean = true,
    @SerialName("demo_status") val demoStatus: String? = null,
    val runtime: String? = null,
    val note: String? = null,
    @SerialName("download_constraints") val downloadConstraints: BundleDownloadConstraintsDto? = null,
    val display: BundleDisplayDto? = null,
)
