package dev.fenleto.audit.ui.photos

/** Per-capture camera settings: which camera to open and the tilt envelope of the shutter gate. */
data class CaptureConfig(
    val useFrontCamera: Boolean,
    val maxTiltDeg: Float,
)
