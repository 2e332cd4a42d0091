package dev.fenleto.audit.data.photos

import android.util.Log
import dev.fenleto.audit.core.feature.FeatureConfig
import dev.fenleto.audit.core.notifications.NotificationCenter
import dev.fenleto.audit.data.remote.api.AuditApi
import dev.fenleto.audit.data.remote.dto.StepResultDto
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/**
 * Dispara los análisis por foto (calidad, anti-fraude, zero-shot) tras subir
 * una foto y muestra el resultado como notificación local.
 *
 * Resiliencia:
 *   - Errores por-step NO bloquean a los otros: se loguean y el step se
 *     descarta del resultado.
 *
 * Cada step solo se gatilla si su feature flag está activo.
 */
@Singleton
class PhotoPipelineTrigger @Inject constructor(
  private val api: AuditApi,
  private val config: FeatureConfig,
  private val notifications: NotificationCenter,
) {

  /**
   * Lanza los steps correspondientes al contexto de la foto. Retorna la
   * lista de StepResultDto no-null (los fallidos se loguean + se vuelven null).
   */
  suspend fun triggerAll(auditId: Int, photoId: Int): List<StepResultDto> {
    // Results follow trigger order (quality, antifraud, zero-shot); steps that were disabled or
    // whose call threw are left out, so the list may be empty.
    val results = mutableListOf<StepResultDto>()

    // Coach IA: análisis de calidad de la foto.
    if (config.isEnabled("coach_quality_online")) {
      api.runCatching { triggerPhotoQuality(auditId, photoId) }
        .onSuccess { Log.d(TAG, "quality: success=${it.success} run=${it.pipelineRunId}") }
        .onFailure { Log.w(TAG, "quality trigger failed", it) }
        .getOrNull()?.also { dto ->
          results.add(dto)
          surfaceQuality(dto)
        }
    }

    // Anti-fraude: si alguna de las dos sub-flags está ON, lanzar el step.
    if (config.isEnabled("antifraud_phash") ||
      config.isEnabled("antifraud_gps")
    ) {
      // A single call covers both sub-flags; it runs once even if both are on.
      api.runCatching { triggerPhotoAntifraud(auditId, photoId) }
        .onSuccess { Log.d(TAG, "antifraud: success=${it.success} run=${it.pipelineRunId}") }
        .onFailure { Log.w(TAG, "antifraud trigger failed", it) }
        .getOrNull()?.also { dto ->
          results.add(dto)
          surfaceAntifraud(dto)
        }
    }

    // zero_shot: análisis de planograma.
    if (config.isEnabled("ml_zero_planogram")) {
      api.runCatching { triggerPhotoZeroShot(auditId, photoId) }
        .onSuccess { Log.d(TAG, "zero_shot: success=${it.success} run=${it.pipelineRunId}") }
        .onFailure { Log.w(TAG, "zero_shot trigger failed", it) }
        .getOrNull()?.also { dto ->
          results.add(dto)
          surfaceZeroShot(dto)
        }
    }

    return results
  }

  /**
   * Returns null when the key is absent, when the value is not a primitive (an object or array),
   * or when it is JSON null.
   */
  private fun stringField(r: StepResultDto, key: String): String? =
    (r.output[key] as? JsonPrimitive)?.contentOrNull

  /**
   * Veredicto del análisis-calidad → notificación local al instante.
   */
  private fun surfaceQuality(r: StepResultDto) {
    // A failed step still produces a warning here, unlike antifraud and zero-shot, which stay
    // silent on failure.
    if (!r.success) {
      notifications.warning(
        title = "Coach IA online",
        message = r.errorMessage ?: "Error análisis",
        source = "coach_online",
      )
      // Stops here so a failed result never reaches the verdict parsing below.
      return
    }
    // Checks "verdict" first, then "status"; when neither is a string, the photo counts as OK, so
    // the success notification is shown.
    val verdict = stringField(r, "verdict") ?: stringField(r, "status") ?: "ok"
    val reason = stringField(r, "reason") ?: stringField(r, "description")
    when (verdict.lowercase()) {
      "review", "warn", "warning" -> notifications.warning(
        "Coach IA: revisar foto", reason, "coach_online")
      "rejected", "blocker", "fail" -> notifications.error(
        "Coach IA: foto rechazada", reason, "coach_online")
      else -> notifications.success(
        "Coach IA: foto OK", reason, "coach_online")
    }
  }

  private fun surfaceAntifraud(r: StepResultDto) {
    if (!r.success) return
    val v = stringField(r, "verdict")?.lowercase()
    // Any verdict or status containing "flag" counts, compared without case; when both fields are
    // absent or not strings, no notification is shown.
    val flagged = v?.contains("flag") == true || stringField(r, "status")?.lowercase()?.contains("flag") == true
    if (flagged) {
      val reason = stringField(r, "reason") ?: "Verificación anti-fraude marcó esta foto"
      notifications.warning(title = "Anti-fraude", message = reason, source = "antifraud")
    }
  }

  private fun surfaceZeroShot(r: StepResultDto) {
    if (!r.success) return
    // With neither "description" nor "summary" present, nothing is notified.
    val desc = stringField(r, "description") ?: stringField(r, "summary") ?: return
    // The body is cut to 120 characters, so a 300-character description shows only its first 120.
    notifications.info(title = "Zero-shot detectó", message = desc.take(120), source = "zero_shot")
  }

  /**
   * Same log-and-swallow pattern as the inline runCatching blocks in triggerAll.
   */
  private suspend fun invoke(
    label: String,
    block: () -> StepResultDto,
  ): StepResultDto? = runCatching { block() }
    .onSuccess { Log.d(TAG, "$label: success=${it.success} run=${it.pipelineRunId}") }
    .onFailure { Log.w(TAG, "$label trigger failed", it) }
    .getOrNull()

  companion object {
    private const val TAG = "PhotoPipelineTrigger"
  }
}
