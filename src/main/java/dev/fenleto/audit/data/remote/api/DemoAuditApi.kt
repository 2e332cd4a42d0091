/*
 * Serves every AuditApi call from memory and fixed data, with no network. Five seeded audits
 * supply list and detail data, and a status, start-time and completion-time map per audit starts
 * from those seeds. updateAuditStatus changes the maps, and listAssignedAudits and getAudit read
 * them back. Photo and audio uploads go into per-audit concurrent lists that getAudit reports
 * until the matching delete call removes them; photo bytes are also copied under the app's files
 * directory. Every other call returns a fixed or echoed value, and all state lasts only as long as
 * this instance.
 */
package dev.fenleto.audit.data.remote.api

import android.content.Context
import dev.fenleto.audit.data.remote.dto.AnswersSubmitDto
import dev.fenleto.audit.data.remote.dto.AudioNoteDto
import dev.fenleto.audit.data.remote.dto.AudioNoteUploadResponseDto
import dev.fenleto.audit.data.remote.dto.AuditDetailDto
import dev.fenleto.audit.data.remote.dto.AuditListItemDto
import dev.fenleto.audit.data.remote.dto.AuditScoresDto
import dev.fenleto.audit.data.remote.dto.AuditStatusUpdateDto
import dev.fenleto.audit.data.remote.dto.ChatRequestDto
import dev.fenleto.audit.data.remote.dto.ChatResponseDto
import dev.fenleto.audit.data.remote.dto.DeviceOutDto
import dev.fenleto.audit.data.remote.dto.DeviceRegisterDto
import dev.fenleto.audit.data.remote.dto.FeatureFlagsDto
import dev.fenleto.audit.data.remote.dto.LoginRequestDto
import dev.fenleto.audit.data.remote.dto.PasswordChangeDto
import dev.fenleto.audit.data.remote.dto.PdvBriefDto
import dev.fenleto.audit.data.remote.dto.PhotoDto
import dev.fenleto.audit.data.remote.dto.PhotoUploadResponseDto
import dev.fenleto.audit.data.remote.dto.SkuCatalogDto
import dev.fenleto.audit.data.remote.dto.SkuDto
import dev.fenleto.audit.data.remote.dto.StepResultDto
import dev.fenleto.audit.data.remote.dto.SurveyTemplateDto
import dev.fenleto.audit.data.remote.dto.TokenResponseDto
import dev.fenleto.audit.data.remote.dto.TranscribeResponseDto
import dev.fenleto.audit.data.remote.dto.UserDto
import kotlinx.coroutines.delay
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okio.Buffer
import java.io.File
import java.time.Instant
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

/**
 * Implementación offline de [AuditApi].
 *
 * No toca la red. Mantiene estado en memoria (status y marcas de tiempo
 * de inicio/fin por auditoría).
 */
class DemoAuditApi(
    private val context: Context,
    private val json: Json,
) : AuditApi {

    /**
     * Read and decoded on the first getSampleTemplate call, and the same object is returned after
     * that; if reading the asset or decoding it throws, that caller gets the exception and lazy
     * tries again on the next access.
     */
    private val cachedTemplate: SurveyTemplateDto by lazy {
        val text = context.assets.open("sample_template.json").bufferedReader().use { it.readText() }
        json.decodeFromString(SurveyTemplateDto.serializer(), text)
    }

    /**
     * One fixed audit. Its id serves as both the audit id and the PDV id (see pdvFor),
     * initialStatus fills the status map, and assignedAt also stands in for the start and finish
     * times of seeds already past "assigned".
     */
    private data class DemoAuditSeed(
        val id: Int,
        val pdvName: String,
        val pdvRefId: String,
        val city: String,
        val region: String,
        val channel: String,
        val chain: String,
        val clientName: String,
        val projectCode: String,
        val initialStatus: String,
        val assignedAt: String,
    )

    /**
     * Statuses by id: 1 and 4 assigned, 2 in_progress, 3 completed, 5 cancelled;
     * listAssignedAudits returns them in this order.
     */
    private val seeds: List<DemoAuditSeed> = listOf(
        DemoAuditSeed(1, "Tienda Centro", "PDV-001", "Bogotá", "Cundinamarca", "Conveniencia", "Cadena Demo", "Cliente Demo", "DEMO-PROJ", "assigned", "2026-05-07T07:30:00Z"),
        DemoAuditSeed(2, "Supermercado Norte", "PDV-002", "Medellín", "Antioquia", "Supermercado", "Cadena Demo", "Cliente Demo", "DEMO-PROJ", "in_progress", "2026-05-06T09:15:00Z"),
        DemoAuditSeed(3, "Express Plaza Sur", "PDV-003", "Cali", "Valle", "Express", "Plaza Mayor", "Cliente Beta", "DEMO-PROJ", "completed", "2026-05-05T11:45:00Z"),
        DemoAuditSeed(4, "Mini Market 24", "PDV-004", "Cartagena", "Bolívar", "Conveniencia", "Independiente", "Cliente Beta", "DEMO-PROJ", "assigned", "2026-05-07T06:00:00Z"),
        DemoAuditSeed(5, "Mayorista La 70", "PDV-005", "Barranquilla", "Atlántico", "Mayorista", "Mayorista 70", "Cliente Gamma", "DEMO-PROJ", "cancelled", "2026-05-04T16:20:00Z"),
    )

    /** Estado en memoria por audit_id. */
    private val statusByAudit = ConcurrentHashMap<Int, String>().apply {
        for (s in seeds) put(s.id, s.initialStatus)
    }

    /**
     * Only seeds already started get a start time, their assignedAt: ids 2 and 3 here. The others
     * have none until a "start" update.
     */
    private val startedAtByAudit = ConcurrentHashMap<Int, String>().apply {
        for (s in seeds) {
            if (s.initialStatus == "in_progress" || s.initialStatus == "completed") {
                put(s.id, s.assignedAt)
            }
        }
    }

    /**
     * Only seed 3 has a completion time at construction, equal to its assignedAt, so its startedAt
     * and completedAt match.
     */
    private val completedAtByAudit = ConcurrentHashMap<Int, String>().apply {
        for (s in seeds) {
            if (s.initialStatus == "completed") put(s.id, s.assignedAt)
        }
    }

    /**
     * Coordinates are always null, so demo PDVs carry no location.
     */
    private fun pdvFor(s: DemoAuditSeed) = PdvBriefDto(
        id = s.id,
        name = s.pdvName,
        pdvrefId = s.pdvRefId,
        city = s.city,
        region = s.region,
        channel = s.channel,
        chain = s.chain,
        latitude = null,
        longitude = null,
    )

    /**
     * An unknown id falls back to the first seed: getAudit(42) returns the audit with id 1 and
     * reads its status and times under id 1.
     */
    private fun seedFor(id: Int): DemoAuditSeed = seeds.firstOrNull { it.id == id } ?: seeds.first()

    /**
     * Status is read live from statusByAudit, so the list shows updates made through
     * updateAuditStatus; projectId 1 and surveyDocId "sample" are the same for every item.
     */
    private fun listItem(s: DemoAuditSeed) = AuditListItemDto(
        id = s.id,
        pdv = pdvFor(s),
        projectId = 1,
        projectCode = s.projectCode,
        clientName = s.clientName,
        surveyDocId = "sample",
        status = statusByAudit[s.id] ?: s.initialStatus,
        assignedAt = s.assignedAt,
    )

    // --- Auth ---

    override suspend fun login(body: LoginRequestDto): TokenResponseDto {
        // Pauses 200 ms and then returns the same token whatever credentials the body holds.
        delay(200)
        return TokenResponseDto(
            accessToken = "demo-token",
            tokenType = "bearer",
            tenantId = 1,
            role = "auditor",
            ownershipType = "tenant",
            ownershipClientId = null,
        )
    }

    /**
     * Fixed user whose tenant 1 and role "auditor" match the token from login.
     */
    override suspend fun me(): UserDto = UserDto(
        id = 1,
        tenantId = 1,
        username = "demo",
        name = "Demo User",
        email = "demo@example.com",
        role = "auditor",
        roles = listOf("auditor"),
        isActive = true,
        ownershipType = "tenant",
        ownershipClientId = null,
        roleAssignments = emptyList(),
    )

    override suspend fun changeMyPassword(body: PasswordChangeDto) {
        // no-op en demo
    }

    // --- Audits ---

    override suspend fun listAssignedAudits(): List<AuditListItemDto> =
        seeds.map { listItem(it) }

    /** Photos uploaded to each audit, kept (with a copy of the file) while this instance lives. */
    private val photosByAudit = ConcurrentHashMap<Int, CopyOnWriteArrayList<PhotoDto>>()

    /** Photo ids start at epoch seconds and count up, so two uploads in one second differ. */
    private val nextPhotoId = AtomicInteger((System.currentTimeMillis() / 1000).toInt())

    /** A multipart text field as sent. */
    private fun RequestBody.text(): String = Buffer().also { writeTo(it) }.readUtf8()

    /**
     * photos are the ones uploaded here; responses are always empty, even after submitted answers.
     */
    override suspend fun getAudit(auditId: Int): AuditDetailDto {
        // The maps below are read with s.id, not auditId, so an unknown id shows the state of
        // audit 1.
        val s = seedFor(auditId)
        return AuditDetailDto(
            id = s.id,
            pdv = pdvFor(s),
            projectId = 1,
            projectCode = s.projectCode,
            clientName = s.clientName,
            surveyDocId = "sample",
            status = statusByAudit[s.id] ?: s.initialStatus,
            assignedAt = s.assignedAt,
            startedAt = startedAtByAudit[s.id],
            completedAt = completedAtByAudit[s.id],
            photos = photosByAudit[s.id].orEmpty().toList(),
            responses = emptyList(),
            audioNotes = audioNotesByAudit[s.id].orEmpty().map { it.second },
        )
    }

    /**
     * Accepts any id, including ones outside the seeds; such entries never appear in
     * listAssignedAudits, which iterates only the seeds.
     */
    override suspend fun updateAuditStatus(auditId: Int, body: AuditStatusUpdateDto): Map<String, String> {
        val now = Instant.now().toString()
        // Any value other than "start" or "complete" leaves the status as it was, or sets
        // "assigned" for an id never stored; for example, "pause" on audit 2 keeps "in_progress".
        val newStatus = when (body.status) {
            "start" -> {
                // putIfAbsent keeps the first start time: a "start" at T1 and another at T2 leave
                // startedAt at T1.
                startedAtByAudit.putIfAbsent(auditId, now)
                "in_progress"
            }
            "complete" -> {
                // Overwritten on each "complete"; completing without a prior start leaves
                // startedAt null unless the seed set it.
                completedAtByAudit[auditId] = now
                "completed"
            }
            else -> statusByAudit[auditId] ?: "assigned"
        }
        // Written in every branch, so after any call an unknown id has its own entry.
        statusByAudit[auditId] = newStatus
        return mapOf("status" to newStatus)
    }

    // --- Photos / audio / transcripción ---

    override suspend fun uploadAuditPhoto(
        auditId: Int,
        file: MultipartBody.Part,
        questionId: RequestBody?,
        latitude: RequestBody?,
        longitude: RequestBody?,
        gpsAccuracy: RequestBody?,
        capturedAt: RequestBody?,
        deviceModel: RequestBody?,
        deviceOs: RequestBody?,
        appVersion: RequestBody?,
        phash: RequestBody?,
        exifTakenAt: RequestBody?,
    ): PhotoUploadResponseDto {
        // The id is taken before the file is written, so the file name and the PhotoDto id always
        // match.
        val id = nextPhotoId.getAndIncrement()
        // The directory is created on the first upload; the mkdirs result is not checked, so a
        // failure surfaces as an exception from outputStream.
        val stored = File(context.filesDir, "demo_photos/$id.jpg").apply { parentFile?.mkdirs() }
        // The whole part is buffered in memory and then copied to the file on the calling
        // coroutine's thread.
        stored.outputStream().use { out -> Buffer().also { file.body.writeTo(it) }.writeTo(out) }
        // Only a quoted filename parameter is matched: form-data; name="file";
        // filename="shelf.jpg" gives shelf.jpg, while a missing header or an unquoted name gives
        // null.
        val originalName = file.headers?.get("Content-Disposition")
            ?.let { Regex("filename=\"([^\"]*)\"").find(it)?.groupValues?.get(1) }
        // questionId is the only text field read; GPS, time, device, version, hash and EXIF parts
        // are ignored.
        val qid = questionId?.text()
        // A file: URI pointing to the stored copy, which getAudit later reports as the photo's
        // publicUrl.
        val publicUrl = stored.toURI().toString()
        // CopyOnWriteArrayList lets getAudit take a snapshot with toList while uploads are still
        // adding.
        photosByAudit.getOrPut(auditId) { CopyOnWriteArrayList() }
            .add(PhotoDto(id = id, questionId = qid, publicUrl = publicUrl, originalName = originalName))
        // The returned id and URL match the stored entry, so a later deletePhoto with this id
        // finds it.
        return PhotoUploadResponseDto(id = id, publicUrl = publicUrl, r2Key = "demo/local-only")
    }

    override suspend fun deletePhoto(auditId: Int, photoId: Int): Map<String, Any> {
        // Only the list entry is removed; the file in demo_photos stays. The reply is ok whether
        // or not an entry matched.
        photosByAudit[auditId]?.removeAll { it.id == photoId }
        return mapOf("ok" to true)
    }

    /**
     * Returns the given photoId with a null URL; neither the stored list nor the file changes.
     */
    override suspend fun replacePhoto(
        auditId: Int,
        photoId: Int,
        file: MultipartBody.Part,
        capturedAt: RequestBody?,
        latitude: RequestBody?,
        longitude: RequestBody?,
    ): PhotoUploadResponseDto = PhotoUploadResponseDto(id = photoId, publicUrl = null, r2Key = "demo/local-only")

    /** Note ids start at epoch seconds and count up, the same scheme as photo ids. */
    private val nextNoteId = AtomicInteger((System.currentTimeMillis() / 1000).toInt())

    override suspend fun uploadAudioNote(
        auditId: Int,
        file: MultipartBody.Part,
        questionId: RequestBody?,
        durationSec: RequestBody?,
        capturedAt: RequestBody?,
        deviceModel: RequestBody?,
        deviceOs: RequestBody?,
        appVersion: RequestBody?,
    ): AudioNoteUploadResponseDto {
        // Separate counter from photos, so a note and a photo can share a number.
        val id = nextNoteId.getAndIncrement()
        // The body is read into a buffer only to count its size; the audio bytes are not kept.
        val bytes = Buffer().also { file.body.writeTo(it) }.size
        val qid = questionId?.text()
        // "?" when the request has no duration part.
        val seconds = durationSec?.text() ?: "?"
        // No speech recognition offline: the note's transcript describes the uploaded file.
        val transcript = "Nota de voz de $seconds s ($bytes bytes)"
        // Stored as a pair so deleteAudioNote can match by note id, while getAudit exposes only
        // the AudioNoteDto.
        audioNotesByAudit.getOrPut(auditId) { CopyOnWriteArrayList() }.add(id to AudioNoteDto(qid, transcript))
        // The URL is null because the audio itself is not stored.
        return AudioNoteUploadResponseDto(
            id = id,
            publicUrl = null,
            r2Key = "demo/audio/local-only",
        )
    }

    /** Audio notes uploaded to each audit with their note id, shown in the audit's detail. */
    private val audioNotesByAudit = ConcurrentHashMap<Int, CopyOnWriteArrayList<Pair<Int, AudioNoteDto>>>()

    override suspend fun deleteAudioNote(auditId: Int, noteId: Int): Map<String, Any> {
        // Same behaviour as deletePhoto: the reply is ok even when no note matches.
        audioNotesByAudit[auditId]?.removeAll { it.first == noteId }
        return mapOf("ok" to true)
    }

    /**
     * Ignores the audio and both ids and returns fixed values with language "es".
     */
    override suspend fun transcribeAudio(
        audio: MultipartBody.Part,
        auditId: RequestBody?,
        questionId: RequestBody?,
    ): TranscribeResponseDto = TranscribeResponseDto(
        "(transcripción demo no disponible)",
        "es",
        0.0,
        null,
        null,
    )

    // --- Bulk responses / answers ---

    override suspend fun submitAuditResponses(auditId: Int, body: AnswersSubmitDto): Map<String, Any> =
        mapOf("ok" to true, "saved" to body.answers.size)

    // --- Photo pipeline triggers (no-op en demo) ---

    private fun emptyStep(stepId: String, order: Int): StepResultDto = StepResultDto(
        pipelineRunId = "demo-run",
        tenantId = 1,
        stepIdentifier = stepId,
        stepIndex = order,
        success = true,
        output = JsonObject(emptyMap()),
    )

    /**
     * The number passed to emptyStep becomes stepIndex, while tenantId is 1 in every result. The
     * four triggers differ only in stepIdentifier and stepIndex, here "quality" and 1.
     */
    override suspend fun triggerPhotoQuality(auditId: Int, photoId: Int): StepResultDto =
        emptyStep("quality", 1)

    /**
     * antifraud step, stepIndex 2.
     */
    override suspend fun triggerPhotoAntifraud(auditId: Int, photoId: Int): StepResultDto =
        emptyStep("antifraud", 2)

    /**
     * zero_shot step, stepIndex 3.
     */
    override suspend fun triggerPhotoZeroShot(auditId: Int, photoId: Int): StepResultDto =
        emptyStep("zero_shot", 3)

    /**
     * embeddings step, stepIndex 4.
     */
    override suspend fun triggerPhotoEmbeddings(auditId: Int, photoId: Int): StepResultDto =
        emptyStep("embeddings", 4)

    // --- Surveys ---

    override suspend fun getSurveyCosmosDoc(cosmosDocId: String): Map<String, Any> = emptyMap()

    /**
     * Every call returns the same decoded instance.
     */
    override suspend fun getSampleTemplate(): SurveyTemplateDto = cachedTemplate

    // --- Feature Flags ---

    override suspend fun getTenantFeatureFlags(): FeatureFlagsDto =
        FeatureFlagsDto(tier = "starter", config = emptyMap(), flags = emptyMap())

    // --- Push tokens ---

    override suspend fun registerDevice(body: DeviceRegisterDto): DeviceOutDto =
        DeviceOutDto(
            id = 1,
            token = body.token,
            platform = body.platform,
            appVersion = body.appVersion,
            deviceModel = body.deviceModel,
            isActive = true,
        )

    /**
     * Replies ok for any token.
     */
    override suspend fun unregisterDevice(token: String): Map<String, Any> = mapOf("ok" to true)

    // --- Catálogos ---

    override suspend fun getSkuCatalog(projectId: Int, updatedAfter: String?): SkuCatalogDto =
        SkuCatalogDto(
            projectId = projectId,
            count = 2,
            skus = listOf(
                SkuDto(id = 1, code = "SKU-001", name = "Producto Demo A", brand = "Marca Demo", barcode = "7700000000001"),
                SkuDto(id = 2, code = "SKU-002", name = "Producto Demo B", brand = "Marca Demo", barcode = "7700000000002"),
            ),
        )

    /**
     * Echoes the audit id with no scores.
     */
    override suspend fun getAuditScores(auditId: Int): AuditScoresDto =
        AuditScoresDto(auditId = auditId, scores = emptyList())

    /**
     * Ignores the request and always returns the same reply.
     */
    override suspend fun assistantChat(body: ChatRequestDto): ChatResponseDto =
        ChatResponseDto("demo-chat", "assistant", "Asistente no disponible en modo demo.")
}
