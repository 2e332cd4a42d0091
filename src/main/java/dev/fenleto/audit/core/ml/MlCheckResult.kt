package dev.fenleto.audit.core.ml

/**
 * One capability's outcome for one photo, tagged with the id of the feature that produced it.
 */
sealed class MlCheckResult {
    /**
     * Lets results be grouped by the feature that produced them, whatever the subtype.
     */
    abstract val featureId: String

    data class Pass(
        override val featureId: String,
        val metadata: Map<String, Any> = emptyMap(),
    ) : MlCheckResult()

    /** [requiresOverride]: the user must explicitly accept the photo to keep it. */
    data class Warning(
        override val featureId: String,
        val message: String,
        val requiresOverride: Boolean = true,
        val metadata: Map<String, Any> = emptyMap(),
    ) : MlCheckResult()

    /**
     * Unlike Warning, a Blocker has no override flag.
     */
    data class Blocker(
        override val featureId: String,
        val message: String,
        val metadata: Map<String, Any> = emptyMap(),
    ) : MlCheckResult()

    /**
     * Keeps the thrown cause rather than a message for the user.
     */
    data class Error(
        override val featureId: String,
        val cause: Throwable,
    ) : MlCheckResult()
}
