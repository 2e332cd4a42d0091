package dev.fenleto.audit.core.analytics

/**
 * Tracker de producto + identidad de sesión a la vez:
 * `screen` (vista), `event` (acción con props), `identify` (etiqueta toda
 * la telemetría posterior con el usuario), `reset` (borra la identidad).
 */
interface AnalyticsTracker {
    /**
     * A null userId is accepted; traits given here are merged into every later event until reset.
     */
    fun identify(userId: String?, traits: Map<String, Any?> = emptyMap())
    fun reset()
    fun screen(name: String, properties: Map<String, Any?> = emptyMap())
    fun event(name: String, properties: Map<String, Any?> = emptyMap())
}
