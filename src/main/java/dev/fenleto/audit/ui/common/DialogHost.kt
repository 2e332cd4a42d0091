package dev.fenleto.audit.ui.common

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import dev.fenleto.audit.core.dialogs.DialogSpec

/**
 * Renders the [DialogSpec] currently held by the global dialog center. Mount once at app root.
 * The spec's own callbacks clear it (the center wraps them with its dismiss), so a dismiss request
 * runs the cancel / dismiss callback.
 */
@Composable
fun DialogHost(viewModel: DialogHostViewModel = hiltViewModel()) {
    val spec by viewModel.current.collectAsState()
    // A null spec composes nothing, so no dialog is on screen.
    when (val s = spec) {
        null -> Unit
        is DialogSpec.Alert -> AlertDialog(
            onDismissRequest = s.onDismiss,
            title = { Text(s.title) },
            text = { Text(s.message) },
            confirmButton = {
                TextButton(onClick = s.onDismiss) { Text(s.dismissLabel) }
            },
        )
        is DialogSpec.Confirmation -> AlertDialog(
            onDismissRequest = s.onCancel,
            title = { Text(s.title) },
            text = { Text(s.message) },
            confirmButton = {
                TextButton(
                    onClick = s.onConfirm,
                    colors = if (s.destructive) {
                        // Destructive confirmations draw their confirm label in the theme's error
                        // colour.
                        ButtonDefaults.textButtonColors(contentColor = MaterialTheme.colorScheme.error)
                    } else {
                        ButtonDefaults.textButtonColors()
                    },
                ) { Text(s.confirmLabel) }
            },
            dismissButton = {
                TextButton(onClick = s.onCancel) { Text(s.cancelLabel) }
            },
        )
    }
}
