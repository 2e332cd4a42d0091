/*
 * Checks the pending-photo DAO's batch selection on an in-memory database, then runs the upload
 * worker against rows inserted into the file database audit.db; the app's worker factory builds
 * that worker. The worker test reads the worker's updates back through its own DAO, so its
 * assertions depend on the worker writing to that same database. Every row comes from row(), which
 * fixes audit 1 and question q1 and varies the path, state, attempt count and creation time.
 */
package dev.fenleto.audit.work

import android.app.NotificationManager
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import dev.fenleto.audit.AuditApp
import dev.fenleto.audit.core.notifications.NotificationChannels
import dev.fenleto.audit.data.local.db.AuditDatabase
import dev.fenleto.audit.data.local.entity.PendingPhotoEntity
import java.io.File
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The upload queue and the worker that drains it. */
@RunWith(AndroidJUnit4::class)
class PhotoUploadWorkerTest {
    private val app = ApplicationProvider.getApplicationContext<AuditApp>()

    private fun row(path: String, state: String = "queued", attempts: Int = 0, createdAt: Long = 0) =
        PendingPhotoEntity(auditId = 1, questionId = "q1", localFilePath = path, capturedAt = "2026-05-07T08:00:00Z",
            state = state, attempts = attempts, createdAt = createdAt)

    @Test
    fun queueBatchTakesQueuedAndRetryableFailedOldestFirst() = runBlocking {
        val db = Room.inMemoryDatabaseBuilder(app, AuditDatabase::class.java).build()
        val dao = db.pendingPhotoDao()
        dao.insert(row("/failed4", "failed", attempts = 4, createdAt = 20))
        dao.insert(row("/queued", createdAt = 30))
        dao.insert(row("/failed5", "failed", attempts = 5, createdAt = 10))
        dao.insert(row("/synced", "synced", createdAt = 5))
        dao.insert(row("/uploading", "uploading", createdAt = 6))
        dao.insert(row("/queued-old", createdAt = 1))

        // Only queued rows and failed rows qualify, oldest createdAt first: queued-old at 1,
        // failed4 at 20, queued at 30. The failed row with 4 attempts is taken and the one with 5
        // is not, and synced and uploading rows are left out.
        assertEquals(listOf("/queued-old", "/failed4", "/queued"), dao.pickQueueBatch().map { it.localFilePath })
        // A limit of 1 keeps only the oldest row.
        assertEquals(listOf("/queued-old"), dao.pickQueueBatch(limit = 1).map { it.localFilePath })
        db.close()
    }

    @Test
    fun workerUploadsQueuedPhotoAndFailsMissingFile() = runBlocking {
        val db = Room.databaseBuilder(app, AuditDatabase::class.java, "audit.db").build()
        val dao = db.pendingPhotoDao()
        val photo = File(app.cacheDir, "p1.jpg").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        val okId = dao.insert(row(photo.absolutePath, createdAt = 1))
        val missingId = dao.insert(row(File(app.cacheDir, "gone.jpg").absolutePath, createdAt = 2))

        val executor = Executors.newSingleThreadExecutor()
        // Built by hand, with one executor serving both background work and the task executor;
        // progress and foreground updates return futures that never complete.
        val params = WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            executor, Dispatchers.Default, WorkManagerTaskExecutor(executor), app.workerFactory,
            { _, _, _ -> SettableFuture.create() }, { _, _, _ -> SettableFuture.create() },
        )
        val worker = app.workerFactory.createWorker(app, PhotoUploadWorker::class.java.name, params) as PhotoUploadWorker

        // One row fails, so the whole run asks for a retry even though the other photo was
        // uploaded.
        assertEquals(ListenableWorker.Result.retry(), worker.doWork())
        val rows = dao.observeForAudit(1).first().associateBy { it.localId }
        assertEquals("synced", rows.getValue(okId).state)
        assertEquals("demo/local-only", rows.getValue(okId).r2Key)
        assertEquals("failed", rows.getValue(missingId).state)
        // A row whose file is gone is marked failed with this message and is not uploaded.
        assertEquals("File missing on disk", rows.getValue(missingId).errorMessage)
        val manager = app.getSystemService(NotificationManager::class.java)
        // single() also proves that exactly one notification was posted, and that it went to the
        // upload channel.
        assertEquals(NotificationChannels.UPLOAD, shadowOf(manager).allNotifications.single().channelId)
        db.close()
        executor.shutdown()
    }
}
