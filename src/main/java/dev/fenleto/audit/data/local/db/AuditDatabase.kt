/*
 * Room database holding the pending photo, answer and audit tables, each reached through its own
 * DAO accessor.
 */
package dev.fenleto.audit.data.local.db

import androidx.room.Database
import androidx.room.RoomDatabase
import dev.fenleto.audit.data.local.dao.AnswerDao
import dev.fenleto.audit.data.local.dao.AuditDao
import dev.fenleto.audit.data.local.dao.PendingPhotoDao
import dev.fenleto.audit.data.local.entity.AnswerEntity
import dev.fenleto.audit.data.local.entity.AuditEntity
import dev.fenleto.audit.data.local.entity.PendingPhotoEntity

@Database(
    entities = [
        PendingPhotoEntity::class,
        AnswerEntity::class,
        AuditEntity::class,
    ],
    version = 1,
    exportSchema = false,
)
/**
 * Room generates the implementation; with version 1 and no exported schema, any change to an
 * entity needs a new version and a migration.
 */
abstract class AuditDatabase : RoomDatabase() {
    abstract fun pendingPhotoDao(): PendingPhotoDao
    abstract fun answerDao(): AnswerDao
    abstract fun auditDao(): AuditDao
}
