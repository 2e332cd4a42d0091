package dev.fenleto.audit.ui.photos

import androidx.compose.runtime.Composable

/**
 * Returned by [rememberPhotoCaptureWithCrop]: [onCapture] starts a capture for a payload, and
 * [content] must be composed by the caller, since it draws the in-app camera while a capture is
 * open.
 */
class CaptureHandle<T>(
    val onCapture: (T) -> Unit,
    val content: @Composable () -> Unit,
)
