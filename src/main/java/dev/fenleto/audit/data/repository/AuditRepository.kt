package dev.fenleto.audit.data.repository

import dev.fenleto.audit.data.local.dao.AuditDao
import dev.fenleto.audit.data.local.entity.AuditEntity
import dev.fenleto.audit.data.remote.api.AuditApi
import dev.fenleto.audit.data.remote.dto.AnswersSubmitDto
import dev.fenleto.audit.data.remote.dto.AudioNoteUploadResponseDto
import dev.fenleto.audit.data.remote.dto.AuditDetailDto
import dev.fenleto.audit.data.remote.dto.AuditListItemDto
import dev.fenleto.audit.data.remote.dto.AuditScoresDto
import dev.fenleto.audit.data.remote.dto.AuditStatusUpdateDto
import dev.fenleto.audit.data.remote.dto.PhotoUploadResponseDto
import dev.fenleto.audit.data.remote.dto.StartGpsDto
import dev.fenleto.audit.data.remote.dto.TranscribeResponseDto

import java.io.File
import java.io.IOException
import java.time.Instant

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.Flow

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import retrofit2.HttpException

/**
 * Single point of access for audit data: local Room storage plus the remote API.
 */
@Singleton
class AuditRepository @Inject constructor(
    private val api: AuditApi,
    private val dao: AuditDao,
) {

    /** Stream of pending audits. */
    fun observePending(): Flow<List<AuditEntity>> = dao.observePending()

    /** Stream of all audits. */
    fun observeAll(): Flow<List<AuditEntity>> = dao.observeAll()

    /**
     * Pulls the latest assigned audits from the backend and upserts into Room.
     * Errors are reported as [SyncResult.Failure] with a user-facing message.
     */
    suspend fun syncAssigned(): SyncResult {
        // The catch order matters: HttpException comes before IOException and the general
        // Exception, so a server status code is never reported as a lost connection.
        return try {
            val remote = api.listAssignedAudits()
            // Mapped rows always carry null startedAt and completedAt, so an audit that was started
            // or completed on this device keeps its local times.
            dao.upsertAll(remote.map { it.toEntity() }.map { e ->
                dao.get(e.id)?.let { e.copy(startedAt = it.startedAt, completedAt = it.completedAt) } ?: e
            })
            SyncResult.Success(count = remote.size)
        } catch (e: HttpException) {
            SyncResult.Failure("Error servidor (${e.code()})")
        } catch (e: IOException) {
            SyncResult.Failure("Sin conexión")
        } catch (e: Exception) {
            // Messages that are null fall back to a fixed text, so the failure always holds a
            // string to show.
            SyncResult.Failure(e.message ?: "Error desconocido")
        }
    }

    /** Marks the audit as started on the server, then locally with the device's current time. */
    suspend fun startAudit(
        id: Int,
        startGps: StartGpsDto? = null,
        distanceToPdvM: Int? = null,
        geofenceStatus: String? = null,
    ): Result<Unit> = runCatching {
        // Server and local state are changed in this order for starting as well: network first,
        // then Room.
        api.updateAuditStatus(
            id,
            AuditStatusUpdateDto(
                status = "start",
                startGps = startGps,
                distanceToPdvM = distanceToPdvM,
                geofenceStatus = geofenceStatus,
            )
        )
        // The local row changes only after the server call returns; if the API throws, runCatching
        // yields a failure and Room still shows the previous status.
        val ts = nowIso()
        dao.updateStatus(id, "in_progress", ts, null)
    }

    suspend fun completeAudit(
        id: Int,
        durationSecondsTotal: Long? = null,
        durationSecondsPerChapter: Map<String, Long>? = null,
    ): Result<Unit> = runCatching {
        api.updateAuditStatus(
            id,
            AuditStatusUpdateDto(
                status = "complete",
                durationSecondsTotal = durationSecondsTotal,
                durationSecondsPerChapter = durationSecondsPerChapter,
            )
        )
        // One timestamp serves as both the completion time and, when needed, the fallback start
        // time, so a missing start gives zero length rather than a negative span.
        val ts = nowIso()
        val current = dao.get(id)
        // Keeps the start time already stored locally; the current time is used only when the row
        // has none (for example, a null row), so completing never moves the start forward.
        dao.updateStatus(id, "completed", current?.startedAt ?: ts, ts)
    }

    /**
     * Pushes the questionnaire batch in a single request.
     */
    suspend fun submitResponses(
        auditId: Int,
        body: AnswersSubmitDto,
    ): Map<String, Any?> = api.submitAuditResponses(auditId, body)

    /**
     * Replaces an existing photo with a new file, sending the capture time
     * and coordinates as text parts when present.
     */
    suspend fun replacePhoto(
        auditId: Int,
        photoId: Int,
        file: File,
        latitude: Double? = null,
        longitude: Double? = null,
        capturedAt: String? = null,
    ): PhotoUploadResponseDto {
        // toMediaTypeOrNull returns null only for malformed input; with these fixed literals a
        // media type is always produced.
        val mediaType = "image/jpeg".toMediaTypeOrNull()
        val filePart = MultipartBody.Part.createFormData(
            name = "file",
            filename = file.name,
            body = file.asRequestBody(mediaType),
        )
        // Optional metadata goes as plain text parts; a null field is passed as null, which leaves
        // that part out of the request.
        val text = "text/plain".toMediaTypeOrNull()
        return api.replacePhoto(
            auditId = auditId,
            photoId = photoId,
            file = filePart,
            capturedAt = capturedAt?.toRequestBody(text),
            longitude = longitude?.toString()?.toRequestBody(text),
            latitude = latitude?.toString()?.toRequestBody(text),
        )
    }

    /** Removes a photo; failures are returned as a failed Result. */
    suspend fun deletePhoto(auditId: Int, photoId: Int): Result<Unit> = runCatching {
        // Only the server is called; no local row is touched by deleting a photo.
        api.deletePhoto(auditId, photoId)
    }

    /**
     * Counts rows that the data access layer treats as pending.
     */
    suspend fun pendingCount(): Int = dao.pendingCount()

    suspend fun clear() {
        // Clears the local audit table only; nothing is sent to the server.
        dao.clear()
    }

    /**
     * Reads straight from the server with no local caching, so network errors propagate to the
     * caller.
     */
    suspend fun fetchDetail(id: Int): AuditDetailDto = api.getAudit(id)

    /**
     * Uploads a single JPEG with its capture metadata. Metadata fields are
     * sent as text/plain parts; null values are omitted.
     */
    suspend fun uploadPhoto(
        auditId: Int,
        file: File,
        questionId: String? = null,
        latitude: Double? = null,
        longitude: Double? = null,
        gpsAccuracy: Float? = null,
        capturedAt: String? = null,
        deviceModel: String? = null,
        deviceOs: String? = null,
        appVersion: String? = null,
        phash: String? = null,
        exifTakenAt: String? = null,
    ): PhotoUploadResponseDto {
        val mediaType = "image/jpeg".toMediaTypeOrNull()
        // The part name "file" and the filename from disk are what the server receives; renaming
        // the part changes the request contract.
        val filePart = MultipartBody.Part.createFormData(
            name = "file",
            filename = file.name,
            body = file.asRequestBody(mediaType),
        )
        val text = "text/plain".toMediaTypeOrNull()
        return api.uploadAuditPhoto(
            auditId = auditId,
            file = filePart,
            questionId = questionId?.toRequestBody(text),
            latitude = latitude?.toString()?.toRequestBody(text),
            longitude = longitude?.toString()?.toRequestBody(text),
            gpsAccuracy = gpsAccuracy?.toString()?.toRequestBody(text),
            capturedAt = capturedAt?.toRequestBody(text),
            deviceModel = deviceModel?.toRequestBody(text),
            deviceOs = deviceOs?.toRequestBody(text),
            appVersion = appVersion?.toRequestBody(text),
            phash = phash?.toRequestBody(text),
            exifTakenAt = exifTakenAt?.toRequestBody(text),
        )
    }

    /**
     * Uploads a voice note for [questionId] as audio/mp4, together with its
     * duration, capture time and device metadata.
     */
    suspend fun uploadAudioNote(
        auditId: Int,
        file: File,
        questionId: String?,
        durationSec: Int?,
        capturedAt: String?,
        deviceModel: String? = null,
        deviceOs: String? = null,
        appVersion: String? = null,
    ): AudioNoteUploadResponseDto {
        val mediaType = "audio/mp4".toMediaTypeOrNull()
        val filePart = MultipartBody.Part.createFormData(
            name = "file",
            filename = file.name,
            body = file.asRequestBody(mediaType),
        )
        val text = "text/plain".toMediaTypeOrNull()
        return api.uploadAudioNote(
            auditId = auditId,
            file = filePart,
            questionId = questionId?.toRequestBody(text),
            durationSec = durationSec?.toString()?.toRequestBody(text),
            capturedAt = capturedAt?.toRequestBody(text),
            deviceModel = deviceModel?.toRequestBody(text),
            deviceOs = deviceOs?.toRequestBody(text),
            appVersion = appVersion?.toRequestBody(text),
        )
    }

    /**
     * Asks the backend to transcribe a voice note, optionally tagged with
     * the audit and question it belongs to.
     */
    suspend fun transcribeAudio(
        file: File,
        auditId: Int? = null,
        questionId: String? = null,
    ): TranscribeResponseDto {
        val mediaType = "audio/mp4".toMediaTypeOrNull()
        // This endpoint expects the part under the name "audio", unlike the note upload, which
        // uses "file".
        val filePart = MultipartBody.Part.createFormData(
            name = "audio",
            filename = file.name,
            body = file.asRequestBody(mediaType),
        )
        val text = "text/plain".toMediaTypeOrNull()
        return api.transcribeAudio(
            audio = filePart,
            auditId = auditId?.toString()?.toRequestBody(text),
            questionId = questionId?.toRequestBody(text),
        )
    }

    /** Removes a voice note; failures are returned as a failed Result. */
    suspend fun deleteAudioNote(auditId: Int, noteId: Int): Result<Unit> = runCatching {
        // As with photos, only the server side is changed.
        api.deleteAudioNote(auditId, noteId)
    }

    /** Fetches the audit's scores from the server. */
    suspend fun fetchScores(auditId: Int): Result<AuditScoresDto?> = runCatching {
        // The API result may be null, which the Result passes through as a success holding null.
        api.getAuditScores(auditId)
    }

    // ---- DTO -> Entity mapping ----

    private fun AuditListItemDto.toEntity(): AuditEntity = AuditEntity(
        id = id,
        projectCode = projectCode,
        clientName = clientName,
        surveyDocId = surveyDocId,
        status = status,
        assignedAt = assignedAt,
        startedAt = null,
        completedAt = null,
        pdvId = pdv.id,
        pdvName = pdv.name,
        pdvRefId = pdv.pdvrefId,
        pdvCity = pdv.city,
        pdvRegion = pdv.region,
        pdvChannel = pdv.channel,
        pdvChain = pdv.chain,
        pdvLatitude = pdv.latitude,
        pdvLongitude = pdv.longitude,
    )

    /**
     * Instant.toString gives UTC with a trailing Z, for example "2024-01-01T10:00:00Z" style
     * output.
     */
    private fun nowIso(): String {
        // Current instant as an ISO-8601 string.
        return Instant.now().toString()
    }
}
