/*
 * Tracks local photos waiting for upload in pending_photos, with the state held as text.
 * pickQueueBatch selects rows to send, and updateState records each attempt. markUploaded stores
 * the remote ids and moves a row to 'synced', which keeps it out of later batches and pending
 * counts. Screens observe rows per audit or per question.
 */
package dev.fenleto.audit.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import dev.fenleto.audit.data.local.entity.PendingPhotoEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface PendingPhotoDao {
    @Query("SELECT * FROM pending_photos WHERE audit_id = :auditId ORDER BY created_at DESC")
    fun observeForAudit(auditId: Int): Flow<List<PendingPhotoEntity>>

    @Query("SELECT * FROM pending_photos WHERE audit_id = :auditId AND question_id = :questionId ORDER BY created_at ASC")
    fun observeForQuestion(auditId: Int, questionId: String): Flow<List<PendingPhotoEntity>>

    /**
     * Counts queued and failed rows alike, meaning any row not yet synced.
     */
    @Query("SELECT COUNT(*) FROM pending_photos WHERE audit_id = :auditId AND state != 'synced'")
    suspend fun pendingCountForAudit(auditId: Int): Int

    /**
     * Failed rows come back only while attempts is below 5, so a row whose fifth attempt fails is
     * never picked again; oldest first, 20 by default.
     */
    @Query("SELECT * FROM pending_photos WHERE state = 'queued' OR (state = 'failed' AND attempts < 5) ORDER BY created_at ASC LIMIT :limit")
    suspend fun pickQueueBatch(limit: Int = 20): List<PendingPhotoEntity>

    /**
     * Returns the new row id, which is the local_id the update and delete calls take.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(photo: PendingPhotoEntity): Long

    /**
     * Each call adds one to attempts and stamps last_attempt_at with the current Unix time in
     * seconds, whatever the state; a null errorMessage clears the stored message.
     */
    @Query("UPDATE pending_photos SET state = :state, error_message = :errorMessage, attempts = attempts + 1, last_attempt_at = strftime('%s', 'now') WHERE local_id = :localId")
    suspend fun updateState(localId: Long, state: String, errorMessage: String? = null)

    /**
     * Leaves attempts as it is and clears any error left by earlier failures.
     */
    @Query("UPDATE pending_photos SET state = 'synced', remote_photo_id = :remoteId, public_url = :publicUrl, r2_key = :r2Key, error_message = NULL WHERE local_id = :localId")
    suspend fun markUploaded(localId: Long, remoteId: Int, publicUrl: String?, r2Key: String)

    @Query("DELETE FROM pending_photos WHERE local_id = :localId")
    suspend fun delete(localId: Long)

    /**
     * Deletes only rows still 'queued', so a photo that was already tried or synced keeps its row.
     */
    @Query("DELETE FROM pending_photos WHERE local_file_path = :filePath AND state = 'queued'")
    suspend fun deleteByFilePath(filePath: String)

    @Query("DELETE FROM pending_photos")
    suspend fun clearAll()
}
