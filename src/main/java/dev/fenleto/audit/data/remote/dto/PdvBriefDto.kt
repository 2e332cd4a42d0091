/*
 * Serializable record: id and name are required, and every other field defaults to null when its
 * key is missing.
 */
package dev.fenleto.audit.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON key pdvref_id maps to pdvrefId.
 */
@Serializable
data class PdvBriefDto(
    val id: Int,
    val name: String,
    @SerialName("pdvref_id") val pdvrefId: String? = null,
    val city: String? = null,
    val region: String? = null,
    val channel: String? = null,
    val chain: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
)
