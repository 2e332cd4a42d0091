/*
 * Serializable client record whose properties use the snake_case serial names given by SerialName;
 * each property is optional and is null when its key is absent.
 */
package dev.fenleto.audit.data.plan

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AuditPlanClientDto(
    @SerialName("display_name") val displayName: String? = null,
    @SerialName("logo_url") val logoUrl: String? = null,
    @SerialName("primary_color") val primaryColor: String? = null,
)
