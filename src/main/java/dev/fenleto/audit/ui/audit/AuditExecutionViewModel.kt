/*
 * Holds the state of one audit run and the actions the screen calls. load brings in the detail,
 * template and stored answers, then seeds the feature config, the plan runner and a template
 * engine. startAudit checks in with GPS and an optional geofence. Chapter navigation validates,
 * submits and moves the AuditTimer through enterChapter. Every answer goes through setAnswer,
 * which updates state, stores the answer under a mutex and tells the plan runner. Photos pass from
 * onPhotoCaptured through the coach to accept, which queues them for upload. Collectors started in
 * init feed the pending queue, plan results and toasts back in.
 */
package dev.fenleto.audit.ui.audit

import android.location.Location
import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import dev.fenleto.audit.core.analytics.AnalyticsTracker
import dev.fenleto.audit.core.analytics.Events
import dev.fenleto.audit.core.dialogs.DialogCenter
import dev.fenleto.audit.core.errors.ErrorMapper
import dev.fenleto.audit.core.feature.FeatureConfig
import dev.fenleto.audit.core.feature.FeatureContext
import dev.fenleto.audit.core.feature.GpsPoint
import dev.fenleto.audit.core.ml.MlPipeline
import dev.fenleto.audit.core.notifications.NotificationCenter
import dev.fenleto.audit.core.time.AuditTimer
import dev.fenleto.audit.data.audio.AudioPlayer
import dev.fenleto.audit.data.audio.AudioRecorder
import dev.fenleto.audit.data.edge.EdgeBundleManager
import dev.fenleto.audit.data.edge.RemoteBundleDownloader
import dev.fenleto.audit.data.location.LocationProvider
import dev.fenleto.audit.data.photos.PendingPhotoRepository
import dev.fenleto.audit.data.photos.PhotoHashCache
import dev.fenleto.audit.data.photos.PhotoMetadata
import dev.fenleto.audit.data.photos.PhotoMetadataBuilder
import dev.fenleto.audit.data.photos.PhotoNaming
import dev.fenleto.audit.data.photos.PhotoLocation
import dev.fenleto.audit.data.plan.AuditEvent
import dev.fenleto.audit.data.plan.AuditPlanRepository
import dev.fenleto.audit.data.plan.AuditPlanRunner
import dev.fenleto.audit.data.plan.OnFailAction
import dev.fenleto.audit.data.plan.OutputWrite
import dev.fenleto.audit.data.plan.PolicySeverity
import dev.fenleto.audit.data.plan.PlanToastBus
import dev.fenleto.audit.data.plan.ProcessingResult
import dev.fenleto.audit.data.remote.dto.PhotoDto
import dev.fenleto.audit.data.remote.dto.QuestionDto
import dev.fenleto.audit.data.remote.dto.StartGpsDto
import dev.fenleto.audit.data.repository.AnswerRepository
import dev.fenleto.audit.data.repository.AuditRepository
import dev.fenleto.audit.data.repository.SkuRepository
import dev.fenleto.audit.data.repository.SurveyTemplateRepository
import dev.fenleto.audit.data.template.AnswerCodec
import dev.fenleto.audit.data.template.TemplateEngine
import dev.fenleto.audit.data.template.ValidationScope
import dev.fenleto.audit.ui.photos.PhotoPosition
import dev.fenleto.audit.ui.photos.PhotoTile
import dev.fenleto.audit.ui.photos.TileIssue
import java.io.File
import java.time.Instant
import javax.inject.Inject
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Runs one audit: loads its detail, template and stored answers, starts it with a GPS check-in,
 * walks its chapters with the [AuditTimer], keeps answers and completes it.
 */
@HiltViewModel
class AuditExecutionViewModel @Inject constructor(
    internal val audits: AuditRepository,
    private val templates: SurveyTemplateRepository,
    internal val answersRepo: AnswerRepository,
    private val locationProvider: LocationProvider,
    private val mlPipeline: MlPipeline,
    private val featureConfig: FeatureConfig,
    private val photoHashCache: PhotoHashCache,
    private val metadataBuilder: PhotoMetadataBuilder,
    private val pendingPhotoRepo: PendingPhotoRepository,
    internal val analytics: AnalyticsTracker,
    private val dialogs: DialogCenter,
    internal val notifications: NotificationCenter,
    val audioRecorder: AudioRecorder,
    val audioPlayer: AudioPlayer,
    private val skuRepo: SkuRepository,
    private val edgeBundleManager: EdgeBundleManager,
    private val remoteBundleDownloader: RemoteBundleDownloader,
    private val auditPlanRunner: AuditPlanRunner,
    private val auditPlanRepository: AuditPlanRepository,
    private val planToastBus: PlanToastBus,
    handle: SavedStateHandle,
) : ViewModel() {

    /**
     * Read once from the navigation arguments. When the argument is missing it is 0, and every
     * repository call then uses 0.
     */
    internal val auditId: Int = handle.get<Int>("auditId") ?: 0

    /**
     * The audit clock starts in load (for an audit already in progress) or after a successful
     * startAudit. Chapter clocks change only through enterChapter.
     */
    internal val timer = AuditTimer()

    internal val _state = MutableStateFlow(AuditExecutionState())
    val state: StateFlow<AuditExecutionState> = _state.asStateFlow()

    /**
     * Set only at the end of a successful load. While it is null, chapter validation passes and
     * setAnswer stores nothing, because no chapter is found.
     */
    private var engine: TemplateEngine? = null

    /** Chapter whose clock is running, or null before the audit is started here. */
    private var enteredChapterId: String? = null

    /** Keeps answer writes in the order they were made. */
    private val answerWrites = Mutex()

    /** A captured photo whose coach verdict waits for the auditor (retake, or accept a warning). */
    private val _coach = MutableStateFlow<CoachState?>(null)
    internal val coach: StateFlow<CoachState?> = _coach.asStateFlow()

    /** Metadata and GPS fix of the photo held in [coach], used when it is accepted. */
    private var coachCapture: Pair<PhotoMetadata, GpsPoint?>? = null

    /** Transcript polling per audio question; a new recording or a delete cancels it. */
    private val transcriptJobs = mutableMapOf<String, Job>()

    init {
        // Toasts and plan results are collected for the whole life of the view model.
        viewModelScope.launch { planToastBus.toasts.collect(ToastCollector(this@AuditExecutionViewModel)) }
        viewModelScope.launch { auditPlanRunner.results.collect(PlanResultCollector(this@AuditExecutionViewModel)) }
        // Each emission of this audit's pending photos replaces the list and recomputes the flags.
        // With the states queued, synced and failed, uploading is true and photosUploaded is 1; a
        // failed row counts toward neither.
        viewModelScope.launch {
            pendingPhotoRepo.observeForAudit(auditId)
                .onEach { list ->
                    _state.update {
                        it.copy(
                            pendingPhotos = list,
                            uploading = list.any { p -> p.state == "queued" || p.state == "uploading" },
                            photosUploaded = list.count { p -> p.state == "synced" },
                        )
                    }
                }
                .collect(UploadProgressCollector(this@AuditExecutionViewModel))
        }
        // The first load runs at creation, and the screen's retry calls it again.
        load()
    }

    fun load() {
        viewModelScope.launch {
            // Clears an earlier error before trying again.
            _state.update { it.copy(isLoading = true, error = null) }
            // Any exception in the steps below ends in the error message. The state's detail,
            // template and answers are written only after every step has succeeded.
            runCatching {
                val detail = audits.fetchDetail(auditId)
                // The template is chosen by the detail, so these calls must run in this order.
                val template = templates.load(detail.surveyDocId)
                // Stored answers keyed by question id; when one question has several rows, the
                // last one wins.
                val answers = answersRepo.list(auditId).associate { it.questionId to it.value }
                featureConfig.bindTemplate(template)
                auditPlanRunner.load(auditPlanRepository.loadDemoPlan())
                // The plan runner receives the stored answers before any event is sent.
                auditPlanRunner.updateAnswers(snapshot(answers))
                engine = TemplateEngine(template)
                // A kept chapter index is clamped into the new template: index 4 with 3 chapters
                // becomes 2, and a template with no chapters gives 0.
                _state.update {
                    it.copy(
                        isLoading = false,
                        detail = detail,
                        template = template,
                        answers = answers,
                        currentChapter = it.currentChapter.coerceIn(0, (template.chapters.size - 1).coerceAtLeast(0)),
                    )
                }
                analytics.event(Events.AUDIT_OPENED, mapOf("audit_id" to auditId, "status" to detail.status))
                // Looks up every code already stored in barcode answers, so their SKUs show
                // without retyping.
                lookUpBarcodes(answers.values.flatMap { v -> AnswerCodec.decodeBarcodes(v).map { it.value } })
                // An audit already in progress keeps running on this device: its clocks start here.
                if (detail.status == "in_progress" && enteredChapterId == null) {
                    // The enteredChapterId check keeps a reload from restarting clocks that are
                    // already running.
                    timer.startAudit()
                    enterChapter(_state.value.currentChapter)
                }
            }.onFailure { e ->
                _state.update { it.copy(isLoading = false, error = ErrorMapper.toUserMessage(e)) }
            }
        }
    }

    /** Photo counts per question: the server's photos of this audit plus the ones still queued. */
    fun photoCounts(): Map<String, Int> {
        val st = _state.value
        // Rows not yet synced are added as placeholder photos with id 0, so they count toward
        // their question. Synced rows are not added here.
        val queued = st.pendingPhotos.filter { it.state != "synced" }.map { PhotoDto(id = 0, questionId = it.questionId) }
        // Counted per question id: two server photos and one queued photo of q1 give q1 a count of
        // 3.
        return PhotoCountGrouping(st.detail?.photos.orEmpty() + queued).eachCount()
    }

    /** Tiles of a photo question: uploaded photos, then the queued and failed ones with their local file. */
    fun photoTiles(questionId: String, st: AuditExecutionState = _state.value): List<PhotoTile> {
        // Plan issues are keyed by the photo's local file path, so a tile without a local path
        // gets none.
        fun issues(path: String?) = st.photoIssues[path].orEmpty()
            .map { TileIssue(it.ruleId, it.message, it.severity, it.blocksAcceptance) }
        val uploaded = st.detail?.photos.orEmpty().filter { it.questionId == questionId }.map { p ->
            val local = st.pendingPhotos.firstOrNull { it.remotePhotoId == p.id }?.localFilePath
            PhotoTile(p.publicUrl ?: local.orEmpty(), p.originalName, remoteId = p.id, localPath = local, issues = issues(local))
        }
        // Queued rows show their local file through a file URI; failed rows are marked failed
        // instead of pending.
        val queued = st.pendingPhotos.filter { it.questionId == questionId && it.state != "synced" }.map { r ->
            PhotoTile(
                url = File(r.localFilePath).toURI().toString(),
                originalName = File(r.localFilePath).name,
                pending = r.state != "failed",
                failed = r.state == "failed",
                localPath = r.localFilePath,
                issues = issues(r.localFilePath),
            )
        }
        // Uploaded tiles come first, then the queued ones.
        return uploaded + queued
    }

    /** The next series slot of a question: one past the highest index its photos are named with. */
    fun nextSeriesIndex(questionId: String): Int =
        photoTiles(questionId).maxOfOrNull { (PhotoNaming.parse(it.originalName) as? PhotoLocation.Series)?.index ?: -1 }
            ?.plus(1) ?: 0

    /**
     * Checked at each capture, so a change in the feature config applies to the next photo.
     */
    fun annotationEnabled(): Boolean = featureConfig.isEnabled("photo_annotation")

    /**
     * The capture's end: builds the photo's metadata, runs the coach over it with the question's
     * context, the GPS fix and the audit's recent hashes. A verdict without blockers or warnings
     * is accepted at once; otherwise the verdict waits in [coach] for the auditor.
     */
    internal fun onPhotoCaptured(request: CaptureRequest, file: File) {
        viewModelScope.launch {
            val q = request.question
            // One fix, which may be null, serves both the photo metadata and the coach context.
            val fix = locationProvider.currentLocation()
            // The metadata is built on the IO dispatcher because building it reads the file.
            val meta = withContext(Dispatchers.IO) { metadataBuilder.build(file, fix?.lat, fix?.lng, fix?.accuracy) }
            val ctx = FeatureContext(
                auditId = auditId,
                questionId = q.id,
                questionType = q.type,
                location = fix,
                extras = mapOf("recent_photo_hashes" to photoHashCache.recent(auditId)),
            )
            // The coach receives, through the context extras, the hashes that accept has recorded
            // for this audit.
            val verdict = mlPipeline.analyze(ctx, file)
            val props = mapOf("audit_id" to auditId, "question_id" to q.id)
            analytics.event(
                Events.COACH_VERDICT,
                props + mapOf(
                    "blockers" to verdict.blockers.map { it.featureId },
                    "warnings" to verdict.warnings.map { it.featureId },
                    "errors" to verdict.errors.map { it.featureId },
                ),
            )
            // Blockers win over warnings, and only warnings marked requiresOverride hold the photo
            // for the auditor.
            when {
                verdict.hasBlocker() -> analytics.event(Events.COACH_BLOCKER_SHOWN, props)
                verdict.warnings.any { it.requiresOverride } -> analytics.event(Events.COACH_WARNING_SHOWN, props)
                // Checks that could not run (errors) and warnings that need no override do not hold
                // the photo back.
                else -> return@launch accept(request, file, meta, fix)
            }
            // Kept beside the held photo, so accepting it later reuses this metadata and fix
            // instead of building them again.
            coachCapture = meta to fix
            _coach.value = CoachState(request, file, verdict)
        }
    }

    /** Accepts the held photo despite its warnings; a photo with blockers can only be retaken. */
    fun acceptCoachedPhoto() {
        // When nothing is held, or the held photo has blockers, the call does nothing and the
        // dialog stays open.
        val held = _coach.value ?: return
        val (meta, fix) = coachCapture ?: return
        if (held.verdict.hasBlocker()) return
        // Cleared before the queued write starts, so a second tap finds nothing held.
        _coach.value = null
        coachCapture = null
        analytics.event(Events.COACH_OVERRIDE_ACCEPTED, mapOf("audit_id" to auditId, "question_id" to held.request.question.id))
        viewModelScope.launch { accept(held.request, held.file, meta, fix) }
    }

    /** Drops the held photo; returns its request so the screen opens the camera again. */
    internal fun retakePhoto(): CaptureRequest? {
        // Returns null when nothing is held, and the screen then opens no camera.
        val held = _coach.value ?: return null
        _coach.value = null
        coachCapture = null
        analytics.event(Events.COACH_RETAKE_TRIGGERED, mapOf("audit_id" to auditId, "question_id" to held.request.question.id))
        return held.request
    }

    /** Drops the held photo without retaking it. */
    fun discardCoachedPhoto() {
        _coach.value = null
        coachCapture = null
    }

    private suspend fun accept(request: CaptureRequest, file: File, meta: PhotoMetadata, fix: GpsPoint?) {
        val q = request.question
        // Each accepted photo's hash joins the audit's recent set, which later coach runs receive.
        meta.phash?.let { photoHashCache.add(auditId, it) }
        // Queued with the capture time and the fix's coordinates, which are null without a fix.
        // The row shows as a pending tile once the pending list emits it.
        pendingPhotoRepo.enqueue(auditId, q.id, file, meta.capturedAt, fix?.lat, fix?.lng)
        val props = mapOf("audit_id" to auditId, "question_id" to q.id)
        analytics.event(Events.PHOTO_CAPTURED, props + ("has_gps" to (fix != null)))
        analytics.event(Events.PHOTO_UPLOAD_QUEUED, props)
        // The plan is told about the photo with its chapter id, which is null when the engine or
        // the chapter is unknown.
        auditPlanRunner.onEvent(AuditEvent.PhotoCaptured(file, q.id, engine?.chapterOf(q.id)?.id, q.contentSubtype))
    }

    /** Removes an uploaded photo from the server, then shows the refreshed detail. */
    fun deletePhoto(remoteId: Int) {
        viewModelScope.launch {
            // On success the detail is fetched again so the removed photo leaves the grid; if that
            // refetch fails, the old detail stays on screen. A failed delete only notifies the
            // auditor.
            audits.deletePhoto(auditId, remoteId)
                .onSuccess { runCatching { audits.fetchDetail(auditId) }.onSuccess { d -> _state.update { it.copy(detail = d) } } }
                .onFailure { e -> notifications.error("No se pudo eliminar la foto", ErrorMapper.toUserMessage(e), source = "audit") }
        }
    }

    /** Removes a photo still queued for upload. */
    fun deletePendingPhoto(localPath: String) {
        viewModelScope.launch { pendingPhotoRepo.deleteByLocalPath(localPath) }
    }

    fun onPreviewOpened(questionId: String) {
        analytics.event(Events.PHOTO_PREVIEW_OPENED, mapOf("audit_id" to auditId, "question_id" to questionId))
    }

    /** Logged when the user refuses the location permission; the action goes on without a fix. */
    fun onLocationDenied() {
        analytics.event(Events.GPS_PERMISSION_DENIED, mapOf("audit_id" to auditId))
    }

    fun startAudit() {
        // Blocks a second start while one is under way; acting is cleared only after the server
        // call ends, whatever the result.
        if (_state.value.acting) return
        _state.update { it.copy(acting = true, error = null) }
        viewModelScope.launch {
            // The fix is read once and used for both the geofence and the start payload.
            val fix = locationProvider.currentLocation()
            if (fix != null) {
                analytics.event(Events.GPS_CAPTURED, mapOf("audit_id" to auditId, "accuracy_m" to fix.accuracy))
            }
            var distance: Int? = null
            var geofenceStatus: String? = null
            var radius: Int? = null
            // The geofence runs only with the checkin_geofence feature; otherwise distance and
            // status stay null.
            if (featureConfig.isEnabled("checkin_geofence")) {
                val gate = auditPlanRunner.activePlan()?.meta?.geoGate
                val pdv = _state.value.detail?.pdv
                // The point of sale's coordinates win over the plan's geo gate, and the radius
                // comes only from the gate.
                val lat = pdv?.latitude ?: gate?.lat
                val lng = pdv?.longitude ?: gate?.lng
                radius = gate?.radiusM
                // Outcomes: no fix gives "no_gps". A fix without target coordinates gives no
                // status. A target without a radius gives a distance but no status. With a radius
                // of 150 m, a distance of 180 m gives "warn" and 120 m gives "ok".
                if (fix == null) {
                    geofenceStatus = "no_gps"
                    analytics.event(Events.CHECKIN_NO_GPS, mapOf("audit_id" to auditId))
                } else if (lat != null && lng != null) {
                    val out = FloatArray(1)
                    // Distance on the WGS84 ellipsoid in metres, then rounded to whole metres.
                    Location.distanceBetween(fix.lat, fix.lng, lat, lng, out)
                    distance = out[0].roundToInt()
                    if (radius != null) {
                        val inside = distance <= radius
                        geofenceStatus = if (inside) "ok" else "warn"
                        analytics.event(
                            if (inside) Events.CHECKIN_GEOFENCE_OK else Events.CHECKIN_GEOFENCE_WARN,
                            mapOf("audit_id" to auditId, "distance_m" to distance, "radius_m" to radius),
                        )
                    }
                }
            }
            val startGps = fix?.let {
                // Accuracy is rounded to whole metres, and the timestamp is the moment of the call
                // in ISO-8601 UTC.
                StartGpsDto(it.lat, it.lng, it.accuracy?.roundToInt(), Instant.now().toString())
            }
            audits.startAudit(auditId, startGps, distance, geofenceStatus)
                .onSuccess {
                    analytics.event(Events.AUDIT_STARTED, mapOf("audit_id" to auditId, "geofence_status" to geofenceStatus))
                    // The start still goes ahead outside the radius; the auditor is only warned,
                    // e.g. "Estás a 180 m (radio 150 m)".
                    if (geofenceStatus == "warn") {
                        notifications.warning(
                            "Fuera del punto de venta",
                            "Estás a $distance m (radio $radius m).",
                            source = "audit",
                        )
                    }
                    // Clocks and plan events start only after the server has accepted the start.
                    timer.startAudit()
                    auditPlanRunner.onEvent(AuditEvent.AuditStarted())
                    enterChapter(_state.value.currentChapter)
                    // The status is set locally without refetching, which enables the inputs on
                    // the screen.
                    _state.update { s -> s.copy(detail = s.detail?.copy(status = "in_progress")) }
                }
                .onFailure { e ->
                    _state.update { it.copy(error = "No se pudo iniciar: ${ErrorMapper.toUserMessage(e)}") }
                }
            // Runs after both success and failure.
            _state.update { it.copy(acting = false) }
        }
    }

    /**
     * On the first chapter the move is ignored by goToChapter.
     */
    fun previousChapter() {
        goToChapter(_state.value.currentChapter - 1)
    }

    /**
     * Validates the current chapter first; with errors it stays there and shows them. Per-chapter
     * templates submit the chapter as it is finished.
     */
    fun nextChapter() {
        val st = _state.value
        val tpl = st.template ?: return
        val chapter = tpl.chapters.getOrNull(st.currentChapter) ?: return
        // Before the audit runs (or once completed) chapters are only browsed.
        if (st.detail?.status == "in_progress") {
            // Stays on the chapter when it has errors; the errors show on its cards.
            if (!validateChapter(chapter.id)) return
            // The submit runs in the background and navigation does not wait for it; a failed
            // submit only shows a warning.
            if (tpl.settings.submitStrategy == "per_chapter") submitChapter(chapter.id)
        }
        // On the last chapter goToChapter ignores the move.
        goToChapter(st.currentChapter + 1)
    }

    private fun validateChapter(chapterId: String): Boolean {
        val st = _state.value
        // Without an engine the chapter passes. The result's errors replace all earlier ones,
        // including other chapters', so only this chapter's errors show.
        val result = engine?.validate(st.answers, photoCounts(), ValidationScope.SingleChapter(chapterId))
            ?: return true
        _state.update { it.copy(validationErrors = result.errors) }
        return result.isValid
    }

    private fun submitChapter(chapterId: String) {
        viewModelScope.launch {
            answersRepo.submitChapter(auditId, chapterId)
                .onSuccess {
                    analytics.event(Events.AUDIT_CHAPTER_SUBMITTED, mapOf("audit_id" to auditId, "chapter_id" to chapterId))
                }
                .onFailure { e ->
                    notifications.warning("No se pudo enviar el capítulo", ErrorMapper.toUserMessage(e), source = "audit")
                }
        }
    }

    private fun goToChapter(index: Int) {
        val st = _state.value
        val chapters = st.template?.chapters ?: return
        // Ignores an index outside the chapters and the current index. This also absorbs the -1
        // that complete passes when no chapter is found.
        if (index !in chapters.indices || index == st.currentChapter) return
        _state.update { it.copy(currentChapter = index) }
        // Clocks move only after the audit has been entered on this device; browsing before the
        // start changes only the index.
        if (enteredChapterId != null) enterChapter(index)
    }

    /** Leaves the running chapter (if any) and starts the clock of the chapter at [index]. */
    private fun enterChapter(index: Int) {
        val chapter = _state.value.template?.chapters?.getOrNull(index) ?: return
        val previous = enteredChapterId
        enteredChapterId = chapter.id
        // The timer switches at once. The plan events follow in a coroutine: the previous
        // chapter's exit first, then the new chapter's entry.
        timer.enterChapter(chapter.id)
        viewModelScope.launch {
            if (previous != null) auditPlanRunner.onEvent(AuditEvent.ChapterExited(previous))
            auditPlanRunner.onEvent(AuditEvent.ChapterEntered(chapter.id))
        }
    }

    /** Keeps [valueJson] as the answer of [question], stores it and hands it to the plan. */
    fun setAnswer(question: QuestionDto, valueJson: String) {
        // The new map is built from the state at call time and reused for the plan snapshot below,
        // so the snapshot includes this change.
        val answers = _state.value.answers + (question.id to valueJson)
        // State changes first, so the card shows the value at once; only this question's
        // validation error is cleared.
        _state.update { it.copy(answers = answers, validationErrors = it.validationErrors - question.id) }
        val chapterId = engine?.chapterOf(question.id)?.id
        viewModelScope.launch {
            answerWrites.withLock {
                // A question the engine places in no chapter is not stored, but the plan still
                // hears about it.
                if (chapterId != null) {
                    answersRepo.upsert(auditId, chapterId, question.id, question.type, valueJson)
                }
            }
            auditPlanRunner.updateAnswers(snapshot(answers))
            // A value that is not valid JSON reaches the plan as a plain string.
            val value = parse(valueJson)
            auditPlanRunner.onEvent(AuditEvent.AnswerChanged(question.id, chapterId, value, question.contentSubtype))
            // AnswerChanged fires on every write, but QuestionAnswered fires only when AnswerCodec
            // judges the value non-empty.
            if (AnswerCodec.isNonEmpty(valueJson)) {
                auditPlanRunner.onEvent(AuditEvent.QuestionAnswered(question.id, chapterId, value))
            }
        }
    }

    /** Voice notes are offered when the template's audio_enabled and the voice_capture feature allow. */
    fun voiceEnabled(): Boolean =
        _state.value.template?.settings?.audioEnabled == true && featureConfig.isEnabled("voice_capture")

    /**
     * A finished recording of an audio_note question: hands it to the plan, uploads it and answers
     * with the upload's ids, then polls for its transcript. A failed upload keeps the local recording.
     */
    fun onAudioRecorded(question: QuestionDto, file: File, durationSec: Int) {
        // Cancels this question's previous job, including any upload or transcript polling still
        // running.
        transcriptJobs.remove(question.id)?.cancel()
        // A new recording replaces the earlier one: its uploaded note is dropped, as deleteAudioNote does.
        val replaced = AnswerCodec.decodeAudio(_state.value.answers[question.id])?.remoteId
        transcriptJobs[question.id] = viewModelScope.launch {
            // The old remote note is deleted before the new upload, and the result of that delete
            // is not checked.
            if (replaced != null) audits.deleteAudioNote(auditId, replaced)
            auditPlanRunner.onEvent(AuditEvent.AudioRecorded(file, question.id))
            val upload = runCatching {
                audits.uploadAudioNote(auditId, file, question.id, durationSec, Instant.now().toString())
            }
            // On failure the answer keeps only the local path and the duration, so the recording
            // is not lost.
            upload.onFailure { e ->
                setAnswer(question, AnswerCodec.encodeAudio(file.absolutePath, durationSec))
                notifications.warning("No se pudo subir la nota de voz", ErrorMapper.toUserMessage(e), source = "audit")
            }
            val resp = upload.getOrNull() ?: return@launch
            setAnswer(
                question,
                AnswerCodec.encodeAudio(
                    filePath = file.absolutePath,
                    durationSec = durationSec,
                    r2Key = resp.r2Key,
                    publicUrl = resp.publicUrl,
                    remoteId = resp.id,
                ),
            )
            // Transcript polling starts only after the answer holds the upload's ids. It runs
            // inside this same job, so a new recording or a delete cancels it.
            AudioTranscriptFetcher(this@AuditExecutionViewModel, question, file, durationSec, resp).run()
        }
    }

    /** Clears the voice note answer, dropping its uploaded note on the server. */
    fun deleteAudioNote(question: QuestionDto) {
        transcriptJobs.remove(question.id)?.cancel()
        // The remote id is read before the answer is cleared, because clearing removes it from
        // state.
        val remoteId = AnswerCodec.decodeAudio(_state.value.answers[question.id])?.remoteId
        setAnswer(question, "null")
        // The server delete runs after the local clear, and its result is not checked.
        if (remoteId != null) viewModelScope.launch { audits.deleteAudioNote(auditId, remoteId) }
    }

    /** Adds a typed code to a barcode_scan answer and looks it up in the project's SKU catalogue. */
    fun addBarcode(question: QuestionDto, code: String) {
        val value = code.trim()
        val current = AnswerCodec.decodeBarcodes(_state.value.answers[question.id])
        // Blank codes and codes already present are ignored, so each code appears once.
        if (value.isEmpty() || current.any { it.value == value }) return
        // Stored first with the status "UNKNOWN" and the current time; the lookup below fills only
        // the SKU map, not the answer.
        setAnswer(question, AnswerCodec.encodeBarcodes(current + AnswerCodec.Barcode(value, "UNKNOWN", Instant.now().toString())))
        viewModelScope.launch {
            lookUpBarcodes(listOf(value))
            // sku_found is read after the lookup, so it reflects this code's result.
            analytics.event(
                Events.BARCODE_SCANNED,
                mapOf("audit_id" to auditId, "question_id" to question.id, "sku_found" to (_state.value.skus[value] != null)),
            )
        }
    }

    fun removeBarcode(question: QuestionDto, code: String) {
        val current = AnswerCodec.decodeBarcodes(_state.value.answers[question.id])
        // Removes every entry with this value; when the code is absent, the same list is written
        // again.
        setAnswer(question, AnswerCodec.encodeBarcodes(current.filter { it.value != code }))
    }

    /** Fills [AuditExecutionState.skus] for [codes] from the catalogue of the audit's project. */
    private suspend fun lookUpBarcodes(codes: List<String>) {
        // Without a project id nothing is looked up, and the screen keeps showing Buscando… for
        // these codes.
        val projectId = _state.value.detail?.projectId ?: return
        if (codes.isEmpty()) return
        // A catalogue that fails to load is only logged, and the lookups still run.
        skuRepo.ensureLoaded(projectId).onFailure { e -> Log.w(TAG, "SKU catalogue not loaded", e) }
        // Each code gets an entry even when no SKU matches (a null value), which the screen shows
        // as an unknown product. Entries for other codes are kept.
        _state.update { st -> st.copy(skus = st.skus + codes.associateWith { skuRepo.lookupByEan(projectId, it) }) }
    }

    /** Answers a gps question with the current fix. */
    fun captureGps(question: QuestionDto) {
        viewModelScope.launch {
            val fix = locationProvider.currentLocation()
            // Without a fix the question keeps its old answer and the auditor is warned.
            if (fix == null) {
                notifications.warning("Sin ubicación", "No se pudo obtener la posición GPS.", source = "audit")
                return@launch
            }
            analytics.event(Events.GPS_CAPTURED, mapOf("audit_id" to auditId, "question_id" to question.id))
            // The answer holds the coordinates and the time of capture.
            setAnswer(question, AnswerCodec.encodeGps(fix.lat, fix.lng, Instant.now().toString()))
        }
    }

    /** Validates the whole template, then completes through [CompleteAuditRunner]. */
    fun complete() {
        val st = _state.value
        val tpl = st.template ?: return
        // A second call while submitting does nothing.
        if (st.submitting) return
        // Validates every chapter at once; without an engine the audit goes straight to
        // completion.
        val result = engine?.validate(st.answers, photoCounts())
        if (result != null && !result.isValid) {
            _state.update { it.copy(validationErrors = result.errors) }
            // Jumps to the chapter of the first missing question. When that chapter is not found,
            // indexOf gives -1 and goToChapter stays put.
            val firstChapter = result.missing.firstOrNull()?.let { q -> engine?.chapterOf(q.id) }
            goToChapter(tpl.chapters.indexOf(firstChapter))
            notifications.warning(
                "Faltan respuestas requeridas",
                "${result.missing.size} pendiente(s).",
                source = "audit",
            )
            return
        }
        // Earlier validation errors are cleared as completion starts.
        _state.update { it.copy(submitting = true, error = null, validationErrors = emptyMap()) }
        viewModelScope.launch {
            val chapterId = enteredChapterId
            // Per-chapter templates submit the last entered chapter before completing, and the
            // result of that submit is not checked.
            if (tpl.settings.submitStrategy == "per_chapter" && chapterId != null) {
                answersRepo.submitChapter(auditId, chapterId)
            }
            CompleteAuditRunner(tpl, this@AuditExecutionViewModel).run()
            // Success is judged by no error being left in state after the runner.
            if (_state.value.error == null) {
                if (chapterId != null) auditPlanRunner.onEvent(AuditEvent.ChapterExited(chapterId))
                // Clearing it stops chapter navigation from moving clocks after completion.
                enteredChapterId = null
                auditPlanRunner.onEvent(AuditEvent.AuditCompleted())
            }
        }
    }

    /**
     * Plan results: a success writes its answers; a failed policy on a photo becomes an issue on
     * its tile (the runner shows no toast for Hard failures, so they are notified here); failures
     * and skipped rules are logged.
     */
    fun handlePlanResult(value: ProcessingResult) {
        when (value) {
            is ProcessingResult.Success -> value.writes.filterIsInstance<OutputWrite.Answer>().forEach { w ->
                val question = engine?.questionById(w.questionId)
                // A write to a question the engine does not know is logged and dropped. Other
                // writes go through setAnswer like a user's answer, using the value's JSON text.
                if (question == null) Log.w(TAG, "rule ${value.ruleId} writes unknown question ${w.questionId}")
                else setAnswer(question, w.value.toString())
            }
            is ProcessingResult.PolicyFailed -> {
                val message = value.toastMessage ?: "La foto no cumple la regla ${value.ruleId}"
                if (value.severity == PolicySeverity.Hard) notifications.error(message, source = "plan")
                // A failure without a photo path only notifies (for Hard severity) and marks no
                // tile.
                val path = value.photoPath ?: return
                val issue = PhotoIssue(
                    ruleId = value.ruleId,
                    message = message,
                    severity = value.severity.name,
                    blocksAcceptance = value.action == OnFailAction.BlockPhotoAcceptance,
                )
                // Issues accumulate per path, so a second failed rule on the same photo adds a
                // second issue.
                _state.update { it.copy(photoIssues = it.photoIssues + (path to it.photoIssues[path].orEmpty() + issue)) }
            }
            is ProcessingResult.Failure -> Log.w(TAG, "plan rule ${value.ruleId} (${value.pipeline}) failed: ${value.message}")
            is ProcessingResult.Skipped -> Log.d(TAG, "plan rule ${value.ruleId} skipped: ${value.reason}")
        }
    }

    /**
     * The answers as one JSON object for the plan runner, each value parsed by parse.
     */
    private fun snapshot(answers: Map<String, String>): JsonObject =
        JsonObject(answers.mapValues { parse(it.value) })

    /**
     * Invalid JSON becomes a string primitive, so abc turns into "abc", while the text null parses
     * to JSON null.
     */
    private fun parse(valueJson: String): JsonElement =
        runCatching { Json.parseToJsonElement(valueJson) }.getOrElse { JsonPrimitive(valueJson) }

    private companion object {
        const val TAG = "AuditExecution"
    }
}
