/*
 * Pairs a question with the photo position to capture for it.
 */
package dev.fenleto.audit.ui.audit

import dev.fenleto.audit.data.remote.dto.QuestionDto
import dev.fenleto.audit.ui.photos.PhotoPosition

internal data class CaptureRequest(
    val question: QuestionDto,
    val position: PhotoPosition,
)
