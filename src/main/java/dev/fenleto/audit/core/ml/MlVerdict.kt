/*
 * Splits pipeline results into per-kind lists once, at construction. An empty result list counts
 * as clean.
 */
package dev.fenleto.audit.core.ml

data class MlVerdict(val results: List<MlCheckResult>) {
    val blockers = results.filterIsInstance<MlCheckResult.Blocker>()
    val warnings = results.filterIsInstance<MlCheckResult.Warning>()
    val errors   = results.filterIsInstance<MlCheckResult.Error>()
    val passes   = results.filterIsInstance<MlCheckResult.Pass>()

    fun hasBlocker(): Boolean = blockers.isNotEmpty()
    fun hasWarning(): Boolean = warnings.isNotEmpty()
    /**
     * Pass results do not affect cleanliness, and a single Error makes the verdict not clean.
     */
    fun isClean(): Boolean    = blockers.isEmpty() && warnings.isEmpty() && errors.isEmpty()
}
