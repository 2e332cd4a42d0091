package dev.fenleto.audit.ui.notifications

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Per-severity styling: background colour, icon and icon tint.
 */
private data class SeverityStyle(
    val bg: Color,
    val icon: ImageVector,
    val tint: Color,
)
