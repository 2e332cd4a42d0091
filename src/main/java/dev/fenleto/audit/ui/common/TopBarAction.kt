package dev.fenleto.audit.ui.common

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * An action button rendered in a screen's top app bar. [loading] marks the
 * action as busy.
 */
data class TopBarAction(
    val icon: ImageVector,
    val label: String,
    val onClick: () -> Unit,
    val enabled: Boolean = true,
    val loading: Boolean = false,
)
