package dev.fenleto.audit.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Reply to login. The token and the session fields go to TokenStore.saveSession.
 */
@Serializable
data class TokenResponseDto(
    @SerialName("access_token") val accessToken: String,
    @SerialName("token_type") val tokenType: String = "bearer",
    @SerialName("tenant_id") val tenantId: Int,
    val role: String,
    @SerialName("ownership_type") val ownershipType: String = "tenant",
    @SerialName("ownership_client_id") val ownershipClientId: Int? = null,
)
