package dev.fenleto.audit.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A captured photo waiting in the upload queue. state is one of 'queued', 'uploading', 'failed'
 * or 'synced' (PendingPhotoDao); the remote fields are filled by markUploaded.
 */
@Entity(tableName = "pending_photos")
data class PendingPhotoEntity(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "local_id") val localId: Long = 0,
    @ColumnInfo(name = "audit_id") val auditId: Int,
    @ColumnInfo(name = "question_id") val questionId: String,
    @ColumnInfo(name = "local_file_path") val localFilePath: String,
    @ColumnInfo(name = "captured_at") val capturedAt: String,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val state: String = "queued",
    val attempts: Int = 0,
    @ColumnInfo(name = "error_message") val errorMessage: String? = null,
    @ColumnInfo(name = "last_attempt_at") val lastAttemptAt: String? = null,
    @ColumnInfo(name = "remote_photo_id") val remotePhotoId: Int? = null,
    @ColumnInfo(name = "public_url") val publicUrl: String? = null,
    @ColumnInfo(name = "r2_key") val r2Key: String? = null,
    @ColumnInfo(name = "created_at") val createdAt: Long = System.currentTimeMillis(),
)
