package dev.fenleto.audit.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A registered device as the server reports it.
 */
@Serializable
data class DeviceOutDto(
    val id: Int,
    val token: String,
    val platform: String,
    @SerialName("app_version") val appVersion: String? = null,
    @SerialName("device_model") val deviceModel: String? = null,
    @SerialName("is_active") val isActive: Boolean = true,
)
