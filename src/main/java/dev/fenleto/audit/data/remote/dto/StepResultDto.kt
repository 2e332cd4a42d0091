package dev.fenleto.audit.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * パイプライン実行中の 1 ステップの結果を表す DTO。
 * `output` は任意の JSON オブジェクトとして保持する。
 */
@Serializable
data class StepResultDto(
    @SerialName("pipeline_run_id") val pipelineRunId: String,
    @SerialName("tenant_id") val tenantId: Int,
    @SerialName("step_identifier") val stepIdentifier: String,
    @SerialName("step_index") val stepIndex: Int,
    val success: Boolean,
    val output: JsonObject = JsonObject(emptyMap()),
    @SerialName("error_code") val errorCode: String? = null,
    @SerialName("error_message") val errorMessage: String? = null,
)
