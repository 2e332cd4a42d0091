package dev.fenleto.audit.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Reply to a photo upload or replace: the server photo id and its storage key; publicUrl may be
 * absent.
 */
@Serializable
data class PhotoUploadResponseDto(
    val id: Int,
    @SerialName("r2_key") val r2Key: String,
    @SerialName("public_url") val publicUrl: String? = null,
)
