/*
 * Caches one audit keyed by its server id, with the pdv fields kept flat in the same row. Status
 * and all timestamps are plain text, and AuditDao compares status against 'completed' and sorts by
 * assigned_at as text.
 */
package dev.fenleto.audit.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "audits")
data class AuditEntity(
    @PrimaryKey val id: Int,
    @ColumnInfo(name = "project_code") val projectCode: String,
    @ColumnInfo(name = "client_name") val clientName: String,
    @ColumnInfo(name = "survey_doc_id") val surveyDocId: String?,
    val status: String,
    @ColumnInfo(name = "assigned_at") val assignedAt: String,
    @ColumnInfo(name = "started_at") val startedAt: String?,
    @ColumnInfo(name = "completed_at") val completedAt: String?,
    @ColumnInfo(name = "pdv_id") val pdvId: Int,
    @ColumnInfo(name = "pdv_name") val pdvName: String,
    @ColumnInfo(name = "pdv_ref_id") val pdvRefId: String?,
    @ColumnInfo(name = "pdv_city") val pdvCity: String?,
    @ColumnInfo(name = "pdv_region") val pdvRegion: String?,
    @ColumnInfo(name = "pdv_channel") val pdvChannel: String?,
    @ColumnInfo(name = "pdv_chain") val pdvChain: String?,
    @ColumnInfo(name = "pdv_latitude") val pdvLatitude: Double?,
    @ColumnInfo(name = "pdv_longitude") val pdvLongitude: Double?,
)
