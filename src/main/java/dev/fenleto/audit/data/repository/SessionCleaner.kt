package dev.fenleto.audit.data.repository

import androidx.work.WorkManager
import dev.fenleto.audit.data.local.dao.AnswerDao
import dev.fenleto.audit.data.local.dao.AuditDao
import dev.fenleto.audit.data.local.dao.PendingPhotoDao
import dev.fenleto.audit.data.photos.PendingPhotoRepository
import dev.fenleto.audit.data.photos.PhotoHashCache
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Clears the device's local data: Room (audits + answers) + pending photos +
 * WorkManager upload queue.
 */
@Singleton
class SessionCleaner @Inject constructor(
    private val auditDao: AuditDao,
    private val answerDao: AnswerDao,
    private val pendingPhotoDao: PendingPhotoDao,
    private val photoHashCache: PhotoHashCache,
    private val workManager: WorkManager,
) {
    /**
     * Each step is wrapped on its own, so a failure in one never stops the later ones, and the
     * caller never sees an exception. Upload work is cancelled first, so queued uploads stop
     * before their pending photo rows are deleted.
     */
    suspend fun cleanAll() {
        // 1) WorkManager: cancel pending uploads
        runCatching { workManager.cancelUniqueWork(PendingPhotoRepository.UPLOAD_WORK_NAME) }
        // 2) Room: delete audits, answers and pending photos; each step ignores its own errors
        runCatching { auditDao.clear() }
        // Runs even if clearing audits failed, so answers may be removed while audits remain.
        runCatching { answerDao.clearAll() }
        runCatching { pendingPhotoDao.clearAll() }
        // PhotoHashCache is not cleared.
    }
}
