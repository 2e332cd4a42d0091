/*
 * Links one capture request to its image file and verdict.
 */
package dev.fenleto.audit.ui.audit

import dev.fenleto.audit.core.ml.MlVerdict
import java.io.File

internal data class CoachState(
    val request: CaptureRequest,
    val file: File,
    val verdict: MlVerdict,
)
