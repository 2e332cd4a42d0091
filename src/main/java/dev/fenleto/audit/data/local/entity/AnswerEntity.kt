/*
 * Stores one answer per audit and question; updated_at doubles as the key the sync calls match on,
 * and synced records the result.
 */
package dev.fenleto.audit.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(tableName = "answers", primaryKeys = ["audit_id", "question_id"])
data class AnswerEntity(
    @ColumnInfo(name = "audit_id") val auditId: Int,
    @ColumnInfo(name = "chapter_id") val chapterId: String,
    @ColumnInfo(name = "question_id") val questionId: String,
    val type: String,
    val value: String,
    @ColumnInfo(name = "updated_at") val updatedAt: String,
    val synced: Boolean = false,
)
