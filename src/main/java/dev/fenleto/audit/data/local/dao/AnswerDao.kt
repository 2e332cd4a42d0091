/*
 * Reads and writes the answers table, keyed by audit and question. Flows and lists serve answers
 * per audit or per chapter, and upsert replaces rows. The mark calls set synced only where
 * updated_at matches a value that was uploaded.
 */
package dev.fenleto.audit.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import dev.fenleto.audit.data.local.entity.AnswerEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface AnswerDao {
    /**
     * Room re-emits this Flow whenever the answers table changes, so observers see each save
     * without querying again.
     */
    @Query("SELECT * FROM answers WHERE audit_id = :auditId")
    fun observeForAudit(auditId: Int): Flow<List<AnswerEntity>>

    @Query("SELECT * FROM answers WHERE audit_id = :auditId")
    suspend fun listForAudit(auditId: Int): List<AnswerEntity>

    @Query("SELECT * FROM answers WHERE audit_id = :auditId AND chapter_id = :chapterId")
    suspend fun listForChapter(auditId: Int, chapterId: String): List<AnswerEntity>

    /**
     * Rows share the key (audit_id, question_id), so saving an answer again replaces the old row
     * and resets synced to the entity's value, false by default.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(answer: AnswerEntity)

    /**
     * Flags the chapter's answers that still carry an uploaded updated_at; an edit saved after the
     * upload read them has a newer one and stays unsynced.
     */
    @Query("UPDATE answers SET synced = 1 WHERE audit_id = :auditId AND chapter_id = :chapterId AND updated_at IN (:uploadedAt)")
    suspend fun markChapterSynced(auditId: Int, chapterId: String, uploadedAt: List<String>)

    /**
     * Audit-wide form of markChapterSynced: it matches uploaded updated_at values across every
     * chapter of the audit.
     */
    @Query("UPDATE answers SET synced = 1 WHERE audit_id = :auditId AND updated_at IN (:uploadedAt)")
    suspend fun markAuditSynced(auditId: Int, uploadedAt: List<String>)

    @Query("DELETE FROM answers WHERE audit_id = :auditId")
    suspend fun deleteForAudit(auditId: Int)

    @Query("DELETE FROM answers")
    suspend fun clearAll()
}
