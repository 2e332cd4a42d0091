/*
 * Checks one field of a model output against a policy's threshold and turns the result into a
 * PolicyOutcome. evaluate reads the field name, operator and expected value from the policy,
 * compare dispatches on the operator string, and jsonEquals or numeric normalise both JSON values
 * before comparing. On failure, the policy's onFail and severity strings become enums, with
 * unknown strings falling back to defaults.
 */
package dev.fenleto.audit.data.plan

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonArray

/**
 * Evaluates the threshold field on a model output JsonObject against the
 * policy's thresholdOp/value. onFail + severity applied by caller.
 *
 * Supports 7 operators. A missing threshold field fails closed: actual is
 * null, the comparison fails and the onFail action applies.
 */
object PolicyEvaluator {
    fun evaluate(
        policy: ProcessingPolicyDto?,
        output: JsonObject
    ): PolicyOutcome {
        if (policy == null) return PolicyOutcome.Pass
        val field = policy.thresholdField
        val op = policy.thresholdOp
        val expected = policy.thresholdValue
        // A policy missing any of field, op or value counts as unconfigured and passes.
        if (field == null || op == null || expected == null) return PolicyOutcome.Pass

        val actual: JsonElement? = output[field]
        val passed = compare(actual, op, expected)
        if (passed) return PolicyOutcome.Pass
        return PolicyOutcome.Fail(
            action = onFailAction(policy.onFail),
            severity = severity(policy.severity)
        )
    }

    private fun compare(actual: JsonElement?, op: String, expected: JsonElement): Boolean {
        if (actual == null) return false
        // An unrecognised operator yields false and so fails; "in" and "not_in" need the expected
        // value to be a JSON array.
        return when (op) {
            "equals" -> jsonEquals(actual, expected)
            "not_in" -> expected.jsonArray.none { jsonEquals(actual, it) }
            "gt" -> numeric(actual) > numeric(expected)
            "in" -> expected.jsonArray.any { jsonEquals(actual, it) }
            "lt" -> numeric(actual) < numeric(expected)
            "gte" -> numeric(actual) >= numeric(expected)
            "lte" -> numeric(actual) <= numeric(expected)
            else -> false
        }
    }

    private fun jsonEquals(a: JsonElement, b: JsonElement): Boolean {
        val ap = a as? JsonPrimitive ?: return a == b
        val bp = b as? JsonPrimitive ?: return a == b
        // Booleans and numbers compare by value, so the string "true" matches true and 1 matches
        // 1.0; anything else compares as raw text.
        ap.booleanOrNull?.let { return it == bp.booleanOrNull }
        ap.doubleOrNull?.let { return it == bp.doubleOrNull }
        return ap.contentOrNull == bp.contentOrNull
    }

    /**
     * Non-numeric values become NaN, and every comparison with NaN is false, so "abc" gt 5 fails.
     */
    private fun numeric(node: JsonElement): Double {
        val primitive = node as? JsonPrimitive ?: return Double.NaN
        return primitive.doubleOrNull ?: Double.NaN
    }

    /**
     * A missing or unknown onFail string defaults to Skip.
     */
    private fun onFailAction(value: String?): OnFailAction = when (value) {
        "warn" -> OnFailAction.Warn
        "fail" -> OnFailAction.Fail
        "skip" -> OnFailAction.Skip
        "block-question-completion" -> OnFailAction.BlockQuestionCompletion
        "block-photo-acceptance" -> OnFailAction.BlockPhotoAcceptance
        "degraded" -> OnFailAction.Degraded
        else -> OnFailAction.Skip
    }

    /**
     * A missing or unknown severity string defaults to Soft.
     */
    private fun severity(value: String?): PolicySeverity = when (value) {
        "soft" -> PolicySeverity.Soft
        "hard" -> PolicySeverity.Hard
        "optional" -> PolicySeverity.Optional
        else -> PolicySeverity.Soft
    }
}
