/*
 * Holds error messages keyed by question id plus the unanswered questions; the result is valid
 * when there are no errors.
 */
package dev.fenleto.audit.data.template

import dev.fenleto.audit.data.remote.dto.QuestionDto

data class ValidationResult(
    val errors: Map<String, String>,
    val missing: List<QuestionDto>,
) {
    val isValid: Boolean get() = errors.isEmpty()
}
