/*
 * Wraps content in MaterialTheme with the colour scheme matching the dark-mode flag.
 */
package dev.fenleto.audit.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

/**
 * darkTheme defaults to the system setting, and callers can pass it to force either scheme.
 */
@Composable
fun AuditTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    val colorScheme = if (darkTheme) AuditDarkColors else AuditLightColors

    MaterialTheme(
        colorScheme = colorScheme,
        content = content,
    )
}
