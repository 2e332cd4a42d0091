/*
 * Serializable username and password pair for a login request.
 */
package dev.fenleto.audit.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Both fields are required, non-null strings without defaults.
 */
@Serializable
data class LoginRequestDto(
    val username: String,
    val password: String,
)
