package dev.fenleto.audit.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * DTO for the result of one step of a pipeline run.
 * `output` is kept as an arbitrary JSON object.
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
