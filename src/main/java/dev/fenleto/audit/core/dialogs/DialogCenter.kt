package dev.fenleto.audit.core.dialogs

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Centro global de diálogos. Las alertas y confirmaciones se muestran
 * vía este singleton.
 *
 * Uso:
 *   dialogCenter.alert(title = "Hecho", message = "Producto guardado")
 *   dialogCenter.confirm(
 *       title = "Eliminar",
 *       message = "¿Eliminar este registro?",
 *       destructive = true,
 *       onConfirm = { ... },
 *   )
 */
@Singleton
class DialogCenter @Inject constructor() {

    /**
     * Holds at most one dialog; null means nothing is shown, which is also the starting state.
     */
    private val _current = MutableStateFlow<DialogSpec?>(null)
    val current: StateFlow<DialogSpec?> = _current.asStateFlow()

    /** Muestra un diálogo. Solo uno a la vez — los nuevos sustituyen. */
    fun show(spec: DialogSpec) {
        // Setting the value replaces any open dialog; its callbacks are simply dropped and never
        // run.
        _current.value = spec
    }

    fun confirm(
        title: String,
        message: String,
        confirmLabel: String = "Confirmar",
        cancelLabel: String = "Cancelar",
        destructive: Boolean = false,
        onConfirm: () -> Unit,
        onCancel: (() -> Unit)? = null,
    ) {
        show(
            DialogSpec.Confirmation(
                title = title,
                message = message,
                confirmLabel = confirmLabel,
                cancelLabel = cancelLabel,
                destructive = destructive,
                onConfirm = { dismiss(); onConfirm() },
                onCancel = { dismiss(); onCancel?.invoke() },
            )
        )
    }

    fun alert(
        title: String,
        message: String,
        dismissLabel: String = "OK",
    ) {
        show(
            DialogSpec.Alert(
                title = title,
                message = message,
                dismissLabel = dismissLabel,
                onDismiss = { dismiss() },
            )
        )
    }

    fun dismiss() {
        // Clears whichever dialog is current at call time, even one shown after the caller's own
        // dialog.
        _current.value = null
    }
}
