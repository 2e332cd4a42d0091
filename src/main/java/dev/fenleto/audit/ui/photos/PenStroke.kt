package dev.fenleto.audit.ui.photos

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color

/**
 * One freehand stroke on the annotate canvas, in canvas pixels. [copy] shares the same [points]
 * list, so a copy made during a drag keeps collecting into it.
 */
data class PenStroke(
    val color: Color,
    val widthPx: Float,
    val points: MutableList<Offset> = mutableListOf(),
)
