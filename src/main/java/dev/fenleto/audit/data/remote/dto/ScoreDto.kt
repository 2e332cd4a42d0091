package dev.fenleto.audit.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * One score of an audit; value is null when it could not be computed.
 */
@Serializable
data class ScoreDto(
    val code: String,
    val value: Double? = null,
)
