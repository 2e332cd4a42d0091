/*
 * Carries a user record decoded from JSON, with tenant, roles and ownership; snake_case keys map
 * to camelCase properties through SerialName.
 */
package dev.fenleto.audit.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails if a property without a default is missing, while absent email, roles, ownership
 * fields and role assignments take their defaults.
 */
@Serializable
data class UserDto(
    val id: Int,
    @SerialName("tenant_id") val tenantId: Int,
    val username: String,
    val name: String,
    val email: String? = null,
    val role: String,
    val roles: List<String> = emptyList(),
    @SerialName("is_active") val isActive: Boolean,
    @SerialName("ownership_type") val ownershipType: String = "tenant",
    @SerialName("ownership_client_id") val ownershipClientId: Int? = null,
    @SerialName("role_assignments") val roleAssignments: List<RoleAssignmentDto> = emptyList(),
)
