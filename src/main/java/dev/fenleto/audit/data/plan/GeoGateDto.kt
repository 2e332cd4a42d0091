/*
 * Serializable point given by lat and lng, with an integer radius_m.
 */
package dev.fenleto.audit.data.plan

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GeoGateDto(
    val lat: Double,
    val lng: Double,
    @SerialName("radius_m") val radiusM: Int,
)
