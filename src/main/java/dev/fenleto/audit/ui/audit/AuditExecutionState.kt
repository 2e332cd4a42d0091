package dev.fenleto.audit.ui.audit

import dev.fenleto.audit.data.local.entity.PendingPhotoEntity
import dev.fenleto.audit.data.remote.dto.AuditDetailDto
import dev.fenleto.audit.data.remote.dto.SkuDto
import dev.fenleto.audit.data.remote.dto.SurveyTemplateDto

/**
 * Screen state for running an audit. Answers, validation errors and photo issues are keyed by
 * String. Loading starts as true and chapters start at index zero. Every map is empty until
 * filled.
 */
data class AuditExecutionState(
  val isLoading: Boolean = true,
  val detail: AuditDetailDto? = null,
  val template: SurveyTemplateDto? = null,
  val error: String? = null,
  val currentChapter: Int = 0,
  val answers: Map<String, String> = emptyMap(),
  val acting: Boolean = false,
  val submitting: Boolean = false,
  val uploading: Boolean = false,
  val photosUploaded: Int = 0,
  /**
   * Inline validation issues; the value is the human-readable reason.
   */
  val validationErrors: Map<String, String> = emptyMap(),
  /**
   * Photo issues from the plan, keyed by the photo's local path.
   */
  val photoIssues: Map<String, List<PhotoIssue>> = emptyMap(),
  /** This audit's rows of the upload queue (queued, uploading, failed, synced). */
  val pendingPhotos: List<PendingPhotoEntity> = emptyList(),
  /** Catalogue SKU of each barcode looked up; null when the code is not in the catalogue. */
  val skus: Map<String, SkuDto?> = emptyMap(),
)
