/*
 * Runs a chat session with the assistant backend and exposes it as a single state flow. send()
 * appends the user's message to the capped history and marks the state as sending. A coroutine
 * then builds a plain-text context hint and passes the history, hint, audit id and device language
 * tag to the repository. The reply or a mapped error message is written back to the state, and
 * each outcome is reported to analytics. The hint comes from the audit detail, its survey template
 * and saved answers when an audit id is present, or from the audit list otherwise; failing lookups
 * shorten the hint instead of failing the send.
 */
package dev.fenleto.audit.ui.assistant

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import dev.fenleto.audit.core.analytics.AnalyticsTracker
import dev.fenleto.audit.data.remote.dto.ChatMessageDto
import dev.fenleto.audit.data.repository.AnswerRepository
import dev.fenleto.audit.data.repository.AssistantRepository
import dev.fenleto.audit.data.repository.AuditRepository
import dev.fenleto.audit.data.repository.SurveyTemplateRepository
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import retrofit2.HttpException

/**
 * Drives the assistant chat.
 *
 * The message history is held in memory and capped at [MAX_HISTORY] messages.
 *
 * Context hint: when [auditId] is non-null, we prepend a compact summary of
 * the audit (status, pdv, progress, pending required items); otherwise a
 * summary of the audit list. The hint is rebuilt on each send.
 */
@HiltViewModel
class AssistantViewModel @Inject constructor(
    private val repo: AssistantRepository,
    private val auditRepo: AuditRepository,
    private val templateRepo: SurveyTemplateRepository,
    private val answersRepo: AnswerRepository,
    private val analytics: AnalyticsTracker,
    handle: SavedStateHandle,
) : ViewModel() {

    /**
     * Zero, negative or absent ids all become null, so the view model falls back to the home
     * context and analytics record -1.
     */
    val auditId: Int? = handle.get<Int>("auditId")?.takeIf { it > 0 }

    /** Cap the in-memory chat history sent to the backend per call. */
    private val MAX_HISTORY = 20

    /**
     * Every update copies the current value, so fields not named in a copy keep their previous
     * values.
     */
    private val _state = MutableStateFlow(AssistantState())
    val state: StateFlow<AssistantState> = _state.asStateFlow()

    /**
     * Fires once per view model instance, which outlives configuration changes, not once per
     * screen display.
     */
    init {
        analytics.event(
            "assistant.opened",
            mapOf("audit_id" to (auditId ?: -1)),
        )
    }

    fun send(text: String) {
        val trimmed = text.trim()
        // Blank input and sends while a request is in flight are ignored, so at most one chat call
        // runs at a time and the reply is appended to the same history it answered.
        if (trimmed.isBlank() || _state.value.sending) return
        val userMsg = ChatMessageDto(role = "user", content = trimmed)
        // With 20 messages already held, adding the user message gives 21 and takeLast drops the
        // oldest, so the backend receives 20.
        val nextHistory = (_state.value.messages + userMsg).takeLast(MAX_HISTORY)
        // Clearing error here hides any earlier failure as soon as a new question is sent.
        _state.value = _state.value.copy(messages = nextHistory, sending = true, error = null)

        viewModelScope.launch {
            // The language tag is read on each send, so a locale change between messages is picked
            // up.
            val languageTag = Locale.getDefault().toLanguageTag()
            val contextHint = buildContextHint()
            repo.chat(
                auditId = auditId,
                messages = nextHistory,
                contextHint = contextHint,
                locale = languageTag,
            ).onSuccess { resp ->
                val reply = ChatMessageDto(role = "assistant", content = resp.content)
                // A successful reply can still carry rateLimited; the error field then holds the
                // key rate_limited rather than a readable message, while the reply is still shown.
                _state.value = _state.value.copy(
                    messages = (_state.value.messages + reply).takeLast(MAX_HISTORY),
                    sending = false,
                    error = if (resp.rateLimited) "rate_limited" else null,
                )
                analytics.event(
                    "assistant.replied",
                    mapOf(
                        "audit_id" to (auditId ?: -1),
                        "tools" to resp.toolsUsed.joinToString(","),
                        "latency_ms" to resp.latencyMs,
                        "rate_limited" to resp.rateLimited,
                        "cost_usd" to resp.costUsd,
                    ),
                )
            }.onFailure { err ->
                val msg = when {
                    // Only HTTP 429 and 503 get fixed Spanish messages; other failures show the
                    // exception's message or a generic fallback.
                    err is HttpException && err.code() == 429 ->
                        "Demasiadas preguntas. Espera un momento."
                    err is HttpException && err.code() == 503 ->
                        "Asistente no disponible. Intenta de nuevo."
                    else -> err.message ?: "Error desconocido"
                }
                // On failure the unanswered user message stays in the history and is sent again
                // with the next question.
                _state.value = _state.value.copy(sending = false, error = msg)
                analytics.event(
                    "assistant.failed",
                    mapOf("error" to msg),
                )
            }
        }
    }

    /** Dismiss the rate-limit / error message. */
    fun clearError() {
        _state.value = _state.value.copy(error = null)
    }

    private suspend fun buildContextHint(): String {
        // The smart cast works because auditId is a val, so it cannot change between the check and
        // the call.
        if (auditId != null) return buildAuditContext(auditId)
        return buildHomeContext()
    }

    private suspend fun buildAuditContext(auditId: Int): String {
        val sb = StringBuilder()
        sb.appendLine("Pantalla: AUDIT_DETAIL (auditoría en curso)")
        sb.appendLine("audit_id=$auditId")
        // Any exception from the fetch becomes null, so a network failure yields a short hint
        // rather than a failed send.
        val detail = runCatching { auditRepo.fetchDetail(auditId) }.getOrNull()
        if (detail == null) {
            sb.appendLine("(detalle no disponible aún — sin red o pre-cache)")
            return sb.toString()
        }
        sb.appendLine("status=${detail.status} project=${detail.projectCode} cliente=${detail.clientName}")
        // A missing city or region is dropped together with its comma; for example, name X with
        // city Y and no region prints pdv=X, Y.
        sb.appendLine("pdv=${detail.pdv.name}${detail.pdv.city?.let { ", $it" } ?: ""}${detail.pdv.region?.let { ", $it" } ?: ""}")
        sb.appendLine("assigned_at=${detail.assignedAt}")
        // Progress: how many questions answered vs template total.
        val docId = detail.surveyDocId
        if (docId != null) sb.appendLine("survey=$docId")
        // No survey doc id or a failed load leaves template null, which ends the hint early below.
        val template = docId?.let { runCatching { templateRepo.load(it) }.getOrNull() }
        val answeredList = runCatching { answersRepo.list(auditId) }.getOrNull() ?: emptyList()
        val answeredIds = answeredList.map { it.questionId }.toSet()
        if (template != null) {
            val total = template.chapters.sumOf { it.questions.size }
            // done counts answer records, while pending matches on distinct question ids; for
            // example, 3 answers against chapters of 4 and 6 questions print progreso=3/10.
            val done = answeredList.size
            sb.appendLine("progreso=$done/$total respondidas")
            // Pending critical items (top 8): required + unanswered.
            val pending = template.chapters.flatMap { ch ->
                ch.questions
                    .filter { it.required && it.id !in answeredIds }
                    .map { Triple(ch.title, it.id, it.label) }
            }.take(8)
            // pending keeps chapter order, so required unanswered questions in earlier chapters
            // fill the 8 slots before later ones.
            if (pending.isNotEmpty()) {
                sb.appendLine("pendientes (top 8 obligatorias):")
                pending.forEach { (chapter, qid, label) ->
                    sb.appendLine("  - [$chapter] $qid: $label")
                }
            } else {
                sb.appendLine("Todas las preguntas obligatorias respondidas — falta enviar / cerrar audit.")
            }
        } else {
            // Returning here skips the photo count, so that line appears only when the template
            // loaded.
            sb.appendLine("(template no cargado)")
            return sb.toString()
        }
        // Photo upload progress.
        sb.appendLine("fotos_subidas=${detail.photos.size}")
        return sb.toString()
    }

    private suspend fun buildHomeContext(): String {
        val sb = StringBuilder()
        sb.appendLine("Pantalla: HOME (sin auditoría seleccionada)")
        // first() takes only the current emission of the observed list, and any failure is treated
        // as an empty list.
        val all = runCatching { auditRepo.observeAll().first() }.getOrNull().orEmpty()
        if (all.isEmpty()) {
            sb.appendLine("audits=0 (sin audits asignadas o sin red)")
            return sb.toString()
        }
        // Every status present gets a count; for example, three assigned audits and one done audit
        // print audits_total=4 followed by assigned=3 and done=1.
        val byStatus = all.groupingBy { it.status }.eachCount()
        sb.appendLine("audits_total=${all.size}")
        byStatus.forEach { (status, n) -> sb.appendLine("  $status=$n") }
        // Show the next 5 actionable audits (assigned or in_progress).
        val next = all.filter { it.status == "assigned" || it.status == "in_progress" }.take(5)
        // Only assigned and in_progress audits are listed, the first five in list order; when
        // there are none, the heading is left out.
        if (next.isNotEmpty()) {
            sb.appendLine("próximas (top 5):")
            next.forEach { a ->
                sb.appendLine("  - #${a.id} ${a.projectCode} @ ${a.pdvName} [${a.status}]")
            }
        }
        return sb.toString()
    }
}
