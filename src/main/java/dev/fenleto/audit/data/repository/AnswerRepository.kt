package dev.fenleto.audit.data.repository

import dev.fenleto.audit.data.local.dao.AnswerDao
import dev.fenleto.audit.data.local.entity.AnswerEntity
import dev.fenleto.audit.data.remote.api.AuditApi
import dev.fenleto.audit.data.remote.dto.AnswerItemDto
import dev.fenleto.audit.data.remote.dto.AnswersSubmitDto
import java.time.Instant
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

/**
 * Manages audit answers. Answers are stored locally in Room; server sync happens
 * in discrete events:
 *  - chapter completed → `submitChapter`
 *  - audit finished → `submitAll`
 */
@Singleton
class AnswerRepository @Inject constructor(
    private val dao: AnswerDao,
    private val api: AuditApi,
) {
    fun observe(auditId: Int): Flow<List<AnswerEntity>> = dao.observeForAudit(auditId)

    suspend fun list(auditId: Int): List<AnswerEntity> = dao.listForAudit(auditId)

    suspend fun upsert(
        auditId: Int,
        chapterId: String,
        questionId: String,
        type: String,
        valueJson: String,
    ) {
        // Each write stores synced = false with a fresh updatedAt, so an edited answer is pending
        // again.
        dao.upsert(
            AnswerEntity(
                auditId = auditId,
                chapterId = chapterId,
                questionId = questionId,
                type = type,
                value = valueJson,
                updatedAt = Instant.now().toString(),
                synced = false,
            )
        )
    }

    /**
     * Sube las respuestas del chapter al backend.
     * Si OK, marca como sincronizadas las que no se editaron durante la subida.
     * Si falla, devuelve un Result fallido con la excepción.
     */
    suspend fun submitChapter(auditId: Int, chapterId: String): Result<Unit> = runCatching {
        val pending = dao.listForChapter(auditId, chapterId)
        val items = pending.map { AnswerItemDto(it.questionId, it.value, it.type) }
        api.submitAuditResponses(auditId, AnswersSubmitDto(chapterId = chapterId, answers = items))
        // Runs only after the API call returns; any exception skips it, leaves the answers
        // unsynced and becomes the failed Result.
        dao.markChapterSynced(auditId, chapterId, pending.map { it.updatedAt })
    }

    /**
     * Sube TODAS las respuestas de la auditoría.
     * Usa el mismo endpoint pero sin chapterId (bulk).
     */
    suspend fun submitAll(auditId: Int): Result<Unit> = runCatching {
        // An audit with no stored answers still posts an empty answers list.
        val all = dao.listForAudit(auditId)
        val items = all.map { AnswerItemDto(it.questionId, it.value, it.type) }
        // A null chapterId marks this as the bulk submit, not a single chapter.
        api.submitAuditResponses(auditId, AnswersSubmitDto(chapterId = null, answers = items))
        dao.markAuditSynced(auditId, all.map { it.updatedAt })
    }
}
