package dev.fenleto.audit.ui.photos

/** Last measured size of the annotate canvas in pixels, read when the annotated photo is saved. */
internal object CanvasDimsState {
    /**
     * Both values stay 0 until the canvas is first measured, and are shared by every canvas.
     */
    var width: Float = 0f
    var height: Float = 0f
}
