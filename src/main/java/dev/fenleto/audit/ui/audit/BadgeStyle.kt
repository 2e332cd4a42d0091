/*
 * Groups the two colors, icon and label text that style one badge.
 */
package dev.fenleto.audit.ui.audit

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

internal data class BadgeStyle(
    val bg: Color,
    val fg: Color,
    val icon: ImageVector,
    val label: String,
)
