/*
 * Uploads queued photos in batches as a Hilt-injected WorkManager coroutine worker. doWork pulls
 * up to BATCH_LIMIT entries from PendingPhotoDao, marks each one as uploading, and passes it to
 * uploadOne. uploadOne checks the file, builds metadata, calls AuditRepository.uploadPhoto and
 * records the remote identifiers. A failure is recorded on that item and the loop moves on, so one
 * bad photo does not stop the rest of the batch. Once the loop ends, any single failure turns the
 * whole run into a notification and a retry result.
 */
package dev.fenleto.audit.work

import android.content.Context
import android.util.Log
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import dev.fenleto.audit.core.notifications.NotificationChannels
import dev.fenleto.audit.core.notifications.SystemNotifier
import dev.fenleto.audit.data.local.dao.PendingPhotoDao
import dev.fenleto.audit.data.local.entity.PendingPhotoEntity
import dev.fenleto.audit.data.photos.PhotoMetadataBuilder
import dev.fenleto.audit.data.photos.PhotoPipelineTrigger
import dev.fenleto.audit.data.repository.AuditRepository
import java.io.File

/**
 * Drains a batch of pending photos by uploading them to the backend.
 *
 * After each successful upload, the worker triggers background processing
 * through [PhotoPipelineTrigger]. Failures there are swallowed, since the
 * photo itself has already been uploaded.
 */
@HiltWorker
class PhotoUploadWorker @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted params: WorkerParameters,
    private val pendingDao: PendingPhotoDao,
    private val audits: AuditRepository,
    private val metadataBuilder: PhotoMetadataBuilder,
    private val pipelineTrigger: PhotoPipelineTrigger,
    private val systemNotifier: SystemNotifier,
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        val batch = pendingDao.pickQueueBatch(limit = BATCH_LIMIT)
        // An empty queue ends the run as a success without any notification.
        if (batch.isEmpty()) return Result.success()

        var anyFailure = false
        for (item in batch) {
            try {
                // The uploading state is written before the attempt; if uploadOne throws, the
                // catch block overwrites it with failed and the exception message.
                pendingDao.updateState(item.localId, "uploading")
                val ok = uploadOne(item)
                // A false result comes only from the missing-file path, which has already stored
                // its own failed state, so only the flag is set here.
                if (!ok) anyFailure = true
            } catch (e: Exception) {
                Log.w(TAG, "Failed uploading pending photo ${item.localId}", e)
                pendingDao.updateState(item.localId, "failed", e.message)
                anyFailure = true
            }
        }
        // One failed item is enough to retry the run, even when the other items, for example 19 of
        // 20, were already marked uploaded.
        return if (anyFailure) {
            // WorkManager will retry the work.
            systemNotifier.notify(NotificationChannels.UPLOAD, "Subida con errores", "Algunas fotos fallaron. Reintentando…")
            Result.retry()
        } else {
            Result.success()
        }
    }

    private suspend fun uploadOne(item: PendingPhotoEntity): Boolean {
        val file = File(item.localFilePath)
        // A missing file returns false instead of throwing, so the reason stored here is not
        // replaced by the catch block in doWork.
        if (!file.exists()) {
            pendingDao.updateState(
                item.localId,
                "failed",
                "File missing on disk",
            )
            return false
        }
        val meta = metadataBuilder.build(
            file = file,
            gpsLat = item.latitude,
            gpsLng = item.longitude,
            capturedAt = item.capturedAt,
        )
        // The location and capture time come from the built metadata rather than directly from the
        // entity.
        val response = audits.uploadPhoto(
            auditId = item.auditId,
            file = file,
            questionId = item.questionId,
            latitude = meta.gpsLat,
            longitude = meta.gpsLng,
            gpsAccuracy = meta.gpsAccuracy,
            capturedAt = meta.capturedAt,
            deviceModel = meta.deviceModel,
            deviceOs = meta.deviceOs,
            appVersion = meta.appVersion,
            phash = meta.phash,
            exifTakenAt = meta.exifTakenAt,
        )
        // The item is marked uploaded before the pipeline is triggered, so a later trigger failure
        // leaves the uploaded state in place.
        pendingDao.markUploaded(
            localId = item.localId,
            remoteId = response.id,
            publicUrl = response.publicUrl,
            r2Key = response.r2Key,
        )
        // Best-effort: if triggering the processing pipeline throws, the
        // photo still uploaded fine.
        runCatching { pipelineTrigger.triggerAll(item.auditId, response.id) }
        return true
    }

    companion object {
        private const val TAG = "PhotoUploadWorker"
        private const val BATCH_LIMIT = 20
    }
}
