/*
 * Dialog shapes that DialogCenter publishes; each spec carries its own button callbacks, which
 * DialogCenter wraps so the dialog closes first.
 */
package dev.fenleto.audit.core.dialogs

/** Especificación de un diálogo global. */
sealed class DialogSpec {
    /**
     * Equality includes the lambda, so specs from separate DialogCenter calls compare unequal and
     * StateFlow emits each one.
     */
    data class Alert(
        val title: String,
        val message: String,
        val dismissLabel: String,
        val onDismiss: () -> Unit,
    ) : DialogSpec()

    /**
     * Unlike Alert, onCancel is required, so DialogCenter supplies one even when the caller gives
     * none.
     */
    data class Confirmation(
        val title: String,
        val message: String,
        val confirmLabel: String,
        val cancelLabel: String,
        val destructive: Boolean,
        val onConfirm: () -> Unit,
        val onCancel: () -> Unit,
    ) : DialogSpec()
}
