/*
 * Caches the audit list in the audits table. It is observed newest-assigned first, either in full
 * or without rows whose status is 'completed', and is replaced in bulk or cleared.
 */
package dev.fenleto.audit.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import dev.fenleto.audit.data.local.entity.AuditEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface AuditDao {
    @Query("SELECT * FROM audits ORDER BY assigned_at DESC")
    fun observeAll(): Flow<List<AuditEntity>>

    @Query("SELECT * FROM audits WHERE id = :id LIMIT 1")
    suspend fun get(id: Int): AuditEntity?

    @Query("SELECT * FROM audits WHERE status != 'completed' ORDER BY assigned_at DESC")
    fun observePending(): Flow<List<AuditEntity>>

    /**
     * With REPLACE, a refreshed audit with an existing id overwrites the whole row, including a
     * status set earlier through updateStatus.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertAll(items: List<AuditEntity>)

    /**
     * All three columns are written together, so passing null for startedAt or completedAt clears
     * a stored time.
     */
    @Query("UPDATE audits SET status = :status, started_at = :startedAt, completed_at = :completedAt WHERE id = :id")
    suspend fun updateStatus(id: Int, status: String, startedAt: String?, completedAt: String?)

    /**
     * Counts the same rows that observePending emits.
     */
    @Query("SELECT COUNT(*) FROM audits WHERE status != 'completed'")
    suspend fun pendingCount(): Int

    @Query("DELETE FROM audits")
    suspend fun clear()
}
