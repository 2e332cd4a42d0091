package dev.fenleto.audit.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One role granted to a user; clientId is set when the role is scoped to a client.
 */
@Serializable
data class RoleAssignmentDto(
    val role: String,
    @SerialName("client_id") val clientId: Int? = null,
)
