package dev.fenleto.audit.data.plan

import kotlinx.serialization.json.JsonObject

/**
 * Outcome of one processing rule, as [AuditPlanRunner] emits it on its results flow.
 * photoPath is the captured photo's absolute path, or null when the event carried no photo.
 */
sealed class ProcessingResult {
    abstract val ruleId: String

    /**
     * A Skipped result carries no pipeline, output or photo, only the reason.
     */
    data class Skipped(override val ruleId: String, val reason: String) : ProcessingResult()

    data class Success(
        override val ruleId: String,
        val pipeline: String,
        val output: JsonObject,
        val writes: List<OutputWrite>,
        val photoPath: String?,
    ) : ProcessingResult()

    /**
     * Unlike Failure, this result carries the pipeline output, plus the action and severity for
     * reacting to it.
     */
    data class PolicyFailed(
        override val ruleId: String,
        val pipeline: String,
        val output: JsonObject,
        val action: OnFailAction,
        val severity: PolicySeverity,
        val photoPath: String?,
        val toastMessage: String?,
    ) : ProcessingResult()

    /**
     * Carries a message but no output.
     */
    data class Failure(
        override val ruleId: String,
        val pipeline: String,
        val message: String,
        val photoPath: String?,
    ) : ProcessingResult()
}
