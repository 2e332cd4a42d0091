package dev.fenleto.audit.data.plan

/**
 * A toast published on [PlanToastBus]. The UI layer collects these
 * from [PlanToastBus.toasts].
 */
data class PlanToast(
    val ruleId: String,
    val message: String,
    val severity: PlanToastSeverity,
)
