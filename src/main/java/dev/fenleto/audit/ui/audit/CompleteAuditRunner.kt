/*
 * Finishes an audit by sending unsubmitted answers, pausing the chapter timer and reporting the
 * elapsed times to the server. On success it logs an event, shows the duration and reloads. On
 * failure it stores an error message in the view model's state. In both cases the submitting flag
 * is cleared at the end.
 */
package dev.fenleto.audit.ui.audit

import dev.fenleto.audit.core.analytics.Events
import dev.fenleto.audit.core.errors.ErrorMapper
import dev.fenleto.audit.data.remote.dto.SurveyTemplateDto

internal class CompleteAuditRunner(
    private val tpl: SurveyTemplateDto?,
    private val viewModel: AuditExecutionViewModel,
) {
    suspend fun run() {
        val strategy = tpl?.settings?.submitStrategy
        // Answers are sent in bulk unless the template's strategy is "per_chapter". A null
        // template or null settings also takes the bulk path.
        if (strategy != "per_chapter") viewModel.answersRepo.submitAll(viewModel.auditId)
        // The timer is paused before the totals are read, so the values sent and logged come from
        // a stopped timer.
        viewModel.timer.pauseChapter()
        val totalSec = viewModel.timer.totalSeconds()
        val perChapter = viewModel.timer.chapterSecondsSnapshot()
        viewModel.audits.completeAudit(viewModel.auditId, totalSec, perChapter)
            .onSuccess {
                viewModel.analytics.event(
                    Events.AUDIT_COMPLETED,
                    mapOf(
                        "audit_id" to viewModel.auditId,
                        "duration_seconds_total" to totalSec,
                        "duration_seconds_per_chapter" to perChapter,
                    ),
                )
                // For example, 125 s gives "2m 5s".
                val minutes = totalSec / 60
                val seconds = totalSec % 60
                viewModel.notifications.success(
                    title = "Auditoría enviada",
                    message = "Duración: ${minutes}m ${seconds}s",
                    source = "audit",
                )
                viewModel.load()
            }
            .onFailure { error ->
                viewModel._state.value = viewModel._state.value.copy(
                    error = "No se pudo completar: ${ErrorMapper.toUserMessage(error)}",
                    submitting = false,
                )
            }
        // This runs after either branch, so submitting is reset after a success too.
        viewModel._state.value = viewModel._state.value.copy(submitting = false)
    }
}
