package dev.fenleto.audit.data.plan

/**
 * Result of evaluating a parsed model output JsonObject against a single
 * policy with [PolicyEvaluator].
 */
sealed class PolicyOutcome {
    data object Pass : PolicyOutcome()
    /**
     * Fail carries only how the caller should react; the failing field and value are not kept.
     */
    data class Fail(
        val action: OnFailAction,
        val severity: PolicySeverity,
    ) : PolicyOutcome()
}
