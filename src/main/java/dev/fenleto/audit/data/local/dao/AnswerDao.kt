package dev.fenleto.audit.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import dev.fenleto.audit.data.local.entity.AnswerEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface AnswerDao {
    @Query("SELECT * FROM answers WHERE audit_id = :auditId")
    fun observeForAudit(auditId: Int): Flow<List<AnswerEntity>>

    @Query("SELECT * FROM answers WHERE audit_id = :auditId")
    suspend fun listForAudit(auditId: Int): List<AnswerEntity>

    @Query("SELECT * FROM answers WHERE audit_id = :auditId AND chapter_id = :chapterId")
    suspend fun listForChapter(auditId: Int, chapterId: String): List<AnswerEntity>

    /**
     * REPLACE on the (audit_id, question_id) key deletes the old row and inserts the new one, so
     * one question keeps a single answer and the whole row, synced flag included, comes from the
     * argument.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(answer: AnswerEntity)

    /**
     * Flags every answer of the chapter, including any written after the upload read them; an edit
     * saved in between is then marked synced too.
     */
    @Query("UPDATE answers SET synced = 1 WHERE audit_id = :auditId AND chapter_id = :chapterId")
    suspend fun markChapterSynced(auditId: Int, chapterId: String)

    @Query("UPDATE answers SET synced = 1 WHERE audit_id = :auditId")
    suspend fun markAuditSynced(auditId: Int)

    @Query("DELETE FROM answers WHERE audit_id = :auditId")
    suspend fun deleteForAudit(auditId: Int)

    /**
     * Empties the table for every audit, unsynced rows included.
     */
    @Query("DELETE FROM answers")
    suspend fun clearAll()
}
