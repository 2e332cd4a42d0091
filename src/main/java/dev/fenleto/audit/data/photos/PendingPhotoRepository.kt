/*
 * Stores each captured photo as a "queued" row through the DAO, then asks WorkManager to run
 * PhotoUploadWorker once a network connection is available. The read and delete methods pass
 * straight through to the DAO. Every upload request uses one unique work name, so new captures
 * join the same chain of work instead of starting a separate one.
 */
package dev.fenleto.audit.data.photos

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import dev.fenleto.audit.data.local.dao.PendingPhotoDao
import dev.fenleto.audit.data.local.entity.PendingPhotoEntity
import dev.fenleto.audit.work.PhotoUploadWorker
import java.io.File
import java.time.Duration
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

/**
 * Orquesta el ciclo de vida de fotos pendientes:
 *
 *   enqueue() → DAO.insert() + WorkManager
 *                    ↓
 *      (con red disponible) → PhotoUploadWorker
 */
@Singleton
class PendingPhotoRepository @Inject constructor(
    private val dao: PendingPhotoDao,
    private val workManager: WorkManager,
) {

    /**
     * Inserta una foto recien capturada y encola el worker.
     * Devuelve el id local (auto-generado).
     */
    suspend fun enqueue(
        auditId: Int,
        questionId: String,
        file: File,
        capturedAt: String,
        latitude: Double? = null,
        longitude: Double? = null,
    ): Long {
        // The row is inserted before the work is scheduled, so it already exists when the upload
        // is requested.
        val id = dao.insert(
            PendingPhotoEntity(
                auditId = auditId,
                questionId = questionId,
                localFilePath = file.absolutePath,
                capturedAt = capturedAt,
                latitude = latitude,
                longitude = longitude,
                state = "queued",
            )
        )
        scheduleUpload()
        return id
    }

    fun observeForAudit(auditId: Int): Flow<List<PendingPhotoEntity>> =
        dao.observeForAudit(auditId)

    suspend fun pendingCount(auditId: Int): Int = dao.pendingCountForAudit(auditId)

    /** Borra la fila pendiente asociada al archivo indicado. */
    suspend fun deleteByLocalPath(filePath: String) {
        dao.deleteByFilePath(filePath)
    }

    private fun scheduleUpload() {
        // The worker waits for any connected network, and retries back off exponentially from 30
        // seconds: 30, 60, 120 and so on.
        val request = OneTimeWorkRequest.Builder(PhotoUploadWorker::class.java)
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            )
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, Duration.ofSeconds(30))
            .build()
        // APPEND_OR_REPLACE adds this request after any pending work under the same name, or
        // replaces that chain if it failed or was cancelled.
        workManager.enqueueUniqueWork(
            UPLOAD_WORK_NAME,
            ExistingWorkPolicy.APPEND_OR_REPLACE,
            request,
        )
    }

    companion object {
        const val UPLOAD_WORK_NAME = "photo_upload_queue"
    }
}
