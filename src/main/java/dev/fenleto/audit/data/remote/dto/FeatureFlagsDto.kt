package dev.fenleto.audit.data.remote.dto

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * 기능 플래그 응답.
 *
 * - [flags]: boolean 기능 플래그.
 * - [config]: 기능별 설정 맵. 생략되면 빈 맵.
 * - [tier]: 사용자 tier.
 */
@Serializable
data class FeatureFlagsDto(
    val tier: String,
    val flags: Map<String, Boolean> = emptyMap(),
    val config: Map<String, JsonObject> = emptyMap(),
)
