/*
 * Draws the screen that runs one audit from the view model's state. It shows one of three things:
 * a loading spinner, a load error with a retry, or the loaded audit. The loaded audit has a
 * header, the current chapter's visible questions and chapter navigation. Each question card edits
 * its answer through view model calls, and only the status "in_progress" enables editing. A photo
 * goes from a grid tap through capture and crop, then optional annotation, then the coach verdict;
 * local state holds the request and file between these steps. The capture steps, annotation, coach
 * and full-screen preview are drawn after the Scaffold, so they appear above it.
 */
package dev.fenleto.audit.ui.audit

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Chat
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material.icons.outlined.ErrorOutline
import androidx.compose.material.icons.outlined.RadioButtonUnchecked
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import dev.fenleto.audit.data.photos.PhotoNaming
import dev.fenleto.audit.data.remote.dto.QuestionDto
import dev.fenleto.audit.data.template.AnswerCodec
import dev.fenleto.audit.data.template.TemplateEngine
import dev.fenleto.audit.data.remote.dto.SkuDto
import dev.fenleto.audit.ui.audio.AudioRecorderWidget
import dev.fenleto.audit.ui.common.BackButton
import dev.fenleto.audit.ui.permissions.rememberGatedActionMulti
import dev.fenleto.audit.ui.permissions.rememberLocationPermission
import dev.fenleto.audit.ui.photos.PhotoAnnotateScreen
import dev.fenleto.audit.ui.photos.PhotoGridWidget
import dev.fenleto.audit.ui.photos.PhotoPosition
import dev.fenleto.audit.ui.photos.rememberPhotoCaptureWithCrop
import java.io.File

/**
 * Runs one audit: start with check-in, chapters one at a time, answers and completion.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalPermissionsApi::class)
@Composable
fun AuditExecutionScreen(
    onBack: () -> Unit,
    onAuditChat: () -> Unit,
    viewModel: AuditExecutionViewModel = hiltViewModel(),
) {
    // Every state change recomposes the screen, and the values below are all read from this one
    // snapshot.
    val state by viewModel.state.collectAsState()
    val detail = state.detail
    val template = state.template
    // Starting the audit needs the location permission, but a denial does not stop it: the denial
    // is logged and startAudit still runs.
    val locationPermission = rememberLocationPermission()
    val start = rememberGatedActionMulti(
        permission = locationPermission,
        onGranted = viewModel::startAudit,
        onDenied = {
            viewModel.onLocationDenied()
            viewModel.startAudit()
        },
    )
    // Non-null while a photo's coach verdict waits for the auditor; while it is set, the coach
    // dialog at the end of this function is shown.
    val coach by viewModel.coach.collectAsState()
    // A cropped capture goes to annotation first when photo_annotation is on, then to the coach.
    var annotating by remember { mutableStateOf<Pair<CaptureRequest, File>?>(null) }
    // Full-screen preview state: the tile URLs of one question and the index of the tapped tile.
    // Null hides the preview.
    var preview by remember { mutableStateOf<Pair<List<String>, Int>?>(null) }
    // The capture is typed by CaptureRequest, so the same request comes back in onCaptured and can
    // be reused for a retake from the coach dialog.
    val capture = rememberPhotoCaptureWithCrop<CaptureRequest>(
        onCaptured = { request, file ->
            if (viewModel.annotationEnabled()) annotating = request to file
            else viewModel.onPhotoCaptured(request, file)
        },
        // The grid places tiles by parsing these names.
        filenameProvider = { request ->
            when (val p = request.position) {
                is PhotoPosition.Series -> PhotoNaming.series(request.question.id, p.index)
                is PhotoPosition.Matrix -> PhotoNaming.matrix(request.question.id, p.x, p.y)
            }
        },
    )

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Column {
                        // A fixed title is shown until the detail is loaded.
                        Text(
                            detail?.pdv?.name ?: "Auditoría",
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                        // The client name line appears only once the detail exists.
                        if (detail != null) {
                            Text(detail.clientName, style = MaterialTheme.typography.labelMedium)
                        }
                    }
                },
                navigationIcon = { BackButton(onBack) },
                actions = {
                    IconButton(onClick = onAuditChat) {
                        // The chat action only navigates and passes nothing about the audit.
                        Icon(Icons.AutoMirrored.Outlined.Chat, contentDescription = "Asistente")
                    }
                },
            )
        },
    ) { padding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
        ) {
            // A load that finishes without a detail or template shows the error with a retry, and
            // the retry reruns load. A reload that already has both detail and template skips the
            // spinner and keeps the content on screen.
            when {
                detail == null && state.isLoading ->
                    CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                detail == null || template == null ->
                    Column(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .padding(24.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // Shows the load error if there is one, otherwise a fixed message.
                        Text(state.error ?: "No se pudo cargar la auditoría", color = MaterialTheme.colorScheme.error)
                        Spacer(Modifier.size(12.dp))
                        Button(onClick = viewModel::load) { Text("Reintentar") }
                    }
                else -> {
                    // The screen builds its own engine, rebuilt only when the template changes. It
                    // is used only to read stats, visibility and answered state.
                    val engine = remember(template) { TemplateEngine(template) }
                    // Recomputed only when the detail or the pending photo list changes;
                    // photoCounts reads the view model's current state at that moment.
                    val photoCounts = remember(detail, state.pendingPhotos) { viewModel.photoCounts() }
                    val inProgress = detail.status == "in_progress"
                    // Null when the index has no chapter, for example in a template with no
                    // chapters; the question list is then empty.
                    val chapter = template.chapters.getOrNull(state.currentChapter)
                    // The counts cover the whole template, not only this chapter, e.g. "3 de 12
                    // respondidas".
                    val stats = engine.completionStats(state.answers, photoCounts)
                    // Questions hidden by the engine's visibility rules for the current answers
                    // are left out, so answering one question can add or remove other cards.
                    val questions = chapter?.questions.orEmpty().filter { engine.isVisible(it, state.answers) }

                    Column(modifier = Modifier.fillMaxSize()) {
                        Column(modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
                            // An action error, such as a failed start, appears above the progress
                            // bar while the content stays visible.
                            state.error?.let {
                                Text(it, color = MaterialTheme.colorScheme.error)
                                Spacer(Modifier.size(4.dp))
                            }
                            Text(
                                "${stats.answered} de ${stats.total} respondidas",
                                style = MaterialTheme.typography.labelMedium,
                            )
                            // Guarded for a template with nothing to answer: 0 of 0 shows 0
                            // instead of dividing by zero, and 3 of 12 answered gives 0.25.
                            LinearProgressIndicator(
                                progress = { if (stats.total == 0) 0f else stats.answered.toFloat() / stats.total },
                                modifier = Modifier.fillMaxWidth(),
                            )
                            Spacer(Modifier.size(8.dp))
                            // Only "assigned" offers the start button and only "completed" shows
                            // the done label; any other status shows neither. The start button is
                            // disabled while a start is under way.
                            when (detail.status) {
                                "assigned" -> Button(
                                    onClick = start,
                                    enabled = !state.acting,
                                    modifier = Modifier.fillMaxWidth(),
                                ) { Text(if (state.acting) "Iniciando…" else "Iniciar auditoría") }
                                "completed" -> Text(
                                    "Auditoría completada",
                                    color = MaterialTheme.colorScheme.primary,
                                    fontWeight = FontWeight.SemiBold,
                                )
                            }
                            // The chapter number is shown one-based: index 0 of 4 chapters reads
                            // "Capítulo 1 de 4".
                            if (chapter != null) {
                                Spacer(Modifier.size(8.dp))
                                Text(
                                    "Capítulo ${state.currentChapter + 1} de ${template.chapters.size}",
                                    style = MaterialTheme.typography.labelMedium,
                                )
                                Text(chapter.title, style = MaterialTheme.typography.titleMedium)
                                chapter.description?.let {
                                    Text(it, style = MaterialTheme.typography.bodySmall)
                                }
                            }
                        }
                        // The list takes the remaining height, so the navigation row stays at the
                        // bottom.
                        LazyColumn(
                            modifier = Modifier.weight(1f),
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                        ) {
                            // Items are keyed by question id, so each card's remembered state
                            // follows its question when visibility filtering shifts positions.
                            items(questions, key = { it.id }) { q ->
                                val answerState = when {
                                    // An answered question shows Completed even when it is
                                    // required; unanswered questions show Required or Optional.
                                    engine.isAnswered(q, state.answers, photoCounts) -> AnswerState.Completed
                                    q.required -> AnswerState.Required
                                    else -> AnswerState.Optional
                                }
                                // Inputs are enabled only while the audit is in progress, so cards
                                // are read-only before the start and after completion.
                                QuestionCard(
                                    question = q,
                                    raw = state.answers[q.id],
                                    answerState = answerState,
                                    error = state.validationErrors[q.id],
                                    enabled = inProgress,
                                    onAnswer = { value -> viewModel.setAnswer(q, value) },
                                    onCaptureGps = { viewModel.captureGps(q) },
                                    onLocationDenied = viewModel::onLocationDenied,
                                    audioNote = {
                                        val raw = state.answers[q.id]
                                        when {
                                            // When voice notes are off, a stored note is not shown
                                            // at all, whatever the status.
                                            !viewModel.voiceEnabled() -> Text(
                                                "Las notas de voz no están habilitadas.",
                                                style = MaterialTheme.typography.bodySmall,
                                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                            )
                                            // Recording and playback are offered only while the
                                            // audit is in progress. Afterwards the card shows the
                                            // transcript, or the duration when there is no
                                            // transcript, e.g. "Nota de voz (12 s)".
                                            inProgress -> AudioRecorderWidget(
                                                valueJson = raw,
                                                recorder = viewModel.audioRecorder,
                                                player = viewModel.audioPlayer,
                                                // The widget's delete sends "null".
                                                onAnswer = { value ->
                                                    if (value == "null") viewModel.deleteAudioNote(q) else viewModel.setAnswer(q, value)
                                                },
                                                onUploadFile = { file, dur -> viewModel.onAudioRecorded(q, file, dur) },
                                            )
                                            else -> Text(
                                                AnswerCodec.decodeAudio(raw)?.let { it.transcript ?: "Nota de voz (${it.durationSec} s)" }
                                                    ?: "Sin nota de voz",
                                                style = MaterialTheme.typography.bodyMedium,
                                            )
                                        }
                                    },
                                    barcodes = {
                                        BarcodeAnswer(
                                            codes = AnswerCodec.decodeBarcodes(state.answers[q.id]).map { it.value },
                                            skus = state.skus,
                                            minCodes = q.minPhotos ?: 1,
                                            enabled = inProgress,
                                            onAdd = { viewModel.addBarcode(q, it) },
                                            onRemove = { viewModel.removeBarcode(q, it) },
                                        )
                                    },
                                    photoGrid = {
                                        var seriesMode by remember { mutableStateOf(false) }
                                        PhotoGridWidget(
                                            questionId = q.id,
                                            photos = viewModel.photoTiles(q.id, state),
                                            layout = q.layout,
                                            matrixRows = q.matrixRows,
                                            matrixCols = q.matrixCols,
                                            minPhotos = q.minPhotos ?: 1,
                                            maxPhotos = if (q.type == "photo") 1 else q.maxPhotos ?: 1000,
                                            autoExtractSkus = q.autoExtractSkus,
                                            seriesMode = seriesMode,
                                            onSeriesModeToggle = { seriesMode = it },
                                            onAddSeriesPhoto = {
                                                if (inProgress) {
                                                    // The series index is computed at tap time from the
                                                    // tiles present then, so each new series photo gets
                                                    // the slot after the highest named one. Taps are
                                                    // ignored unless the audit is in progress.
                                                    capture.onCapture(CaptureRequest(q, PhotoPosition.Series(viewModel.nextSeriesIndex(q.id))))
                                                }
                                            },
                                            onAddMatrixPhoto = { col, row ->
                                                if (inProgress) capture.onCapture(CaptureRequest(q, PhotoPosition.Matrix(x = col, y = row)))
                                            },
                                            onPreview = { urls, index ->
                                                viewModel.onPreviewOpened(q.id)
                                                preview = urls to index
                                            },
                                            onDeletePhoto = viewModel::deletePhoto,
                                            onDeletePending = viewModel::deletePendingPhoto,
                                        )
                                    },
                                )
                            }
                        }
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(16.dp),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                        ) {
                            // Disabled on the first chapter; goToChapter also ignores any index
                            // outside the chapters.
                            OutlinedButton(
                                onClick = viewModel::previousChapter,
                                enabled = state.currentChapter > 0,
                                modifier = Modifier.weight(1f),
                            ) { Text("Anterior") }
                            // Siguiente shows on every chapter but the last. On the last chapter,
                            // Completar shows only while the audit is in progress, so before the
                            // start or after completion only Anterior remains.
                            if (state.currentChapter < template.chapters.size - 1) {
                                // nextChapter first validates the current chapter when the audit
                                // is running, and stays on it if there are errors.
                                Button(
                                    onClick = viewModel::nextChapter,
                                    modifier = Modifier.weight(1f),
                                ) { Text("Siguiente") }
                            } else if (inProgress) {
                                // Disabled while submitting, so the button cannot send a second
                                // completion.
                                Button(
                                    onClick = viewModel::complete,
                                    enabled = !state.submitting,
                                    modifier = Modifier.weight(1f),
                                ) { Text(if (state.submitting) "Enviando…" else "Completar") }
                            }
                        }
                    }
                }
            }
        }
    }
    // Full-screen steps of a capture, drawn over the screen: camera, annotation, then the coach.
    capture.content()
    // Shown after crop when annotation is on. Confirm records the annotated file, skip records the
    // original, and dismiss drops the capture without recording anything.
    annotating?.let { (request, file) ->
        PhotoAnnotateScreen(
            file = file,
            onConfirm = { annotated ->
                annotating = null
                viewModel.onPhotoCaptured(request, annotated)
            },
            onSkip = {
                annotating = null
                viewModel.onPhotoCaptured(request, file)
            },
            onDismiss = { annotating = null },
        )
    }
    // A retake reopens the camera with the held request, so the new photo keeps the same question
    // and position.
    coach?.let { held -> CoachDialog(held, viewModel, onRetake = capture.onCapture) }
    // getOrNull keeps an out-of-range index from throwing; the image then gets a null model.
    preview?.let { (urls, index) ->
        Dialog(onDismissRequest = { preview = null }, properties = DialogProperties(usePlatformDefaultWidth = false)) {
            // The dialog turns off the platform's default width, so this black box fills the whole
            // screen.
            Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
                AsyncImage(
                    model = urls.getOrNull(index),
                    contentDescription = "Vista previa",
                    modifier = Modifier.fillMaxSize(),
                )
                // Closing clears preview, the same as dismissing, which removes the dialog.
                TextButton(onClick = { preview = null }, modifier = Modifier.align(Alignment.TopEnd)) {
                    Text("Cerrar", color = Color.White)
                }
            }
        }
    }
}

/** The coach's verdict on a photo: blockers only allow a retake; warnings allow retake or accept. */
@Composable
private fun CoachDialog(
    held: CoachState,
    viewModel: AuditExecutionViewModel,
    onRetake: (CaptureRequest) -> Unit,
) {
    // A blocked photo offers only retake or discard; otherwise the choices are retake or accept.
    // Tapping outside discards the photo in both cases. Retake asks the view model for the held
    // request, and reopens nothing if no photo is held.
    val blocked = held.verdict.hasBlocker()
    AlertDialog(
        onDismissRequest = viewModel::discardCoachedPhoto,
        title = { Text(if (blocked) "Foto no válida" else "Revisa la foto") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                // Blockers are listed first in the error colour, then warnings.
                held.verdict.blockers.forEach { Text(it.message, color = MaterialTheme.colorScheme.error) }
                held.verdict.warnings.forEach { Text(it.message) }
            }
        },
        confirmButton = {
            TextButton(onClick = { viewModel.retakePhoto()?.let(onRetake) }) { Text("Repetir foto") }
        },
        dismissButton = {
            if (blocked) {
                // Discarding drops the photo without queuing it.
                TextButton(onClick = viewModel::discardCoachedPhoto) { Text("Descartar") }
            } else {
                // Accepting queues the photo despite its warnings; acceptCoachedPhoto itself
                // refuses a photo that has blockers.
                TextButton(onClick = viewModel::acceptCoachedPhoto) { Text("Aceptar igual") }
            }
        },
    )
}

/**
 * Shows one question's card: its label (with an asterisk when required), a status badge, an input
 * chosen by question type, and its validation error. Photo, barcode and audio inputs arrive as
 * slots from the caller because they need view model state. Every other type encodes its value
 * through AnswerCodec and sends it to onAnswer. Unknown types fall back to a single-line text
 * field.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
private fun QuestionCard(
    question: QuestionDto,
    raw: String?,
    answerState: AnswerState,
    error: String?,
    enabled: Boolean,
    onAnswer: (String) -> Unit,
    onCaptureGps: () -> Unit,
    onLocationDenied: () -> Unit,
    audioNote: @Composable () -> Unit,
    barcodes: @Composable () -> Unit,
    photoGrid: @Composable () -> Unit,
) {
    Card(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
        Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    question.label + if (question.required) " *" else "",
                    style = MaterialTheme.typography.bodyLarge,
                    modifier = Modifier.weight(1f),
                )
                AnswerBadge(answerState)
            }
            // Text and address share the single-line field, while long_text shows at least three
            // lines.
            when (question.type) {
                "text", "address" -> TextAnswer(question, raw, enabled, singleLine = true, onAnswer)
                "long_text" -> TextAnswer(question, raw, enabled, singleLine = false, onAnswer)
                "number" -> NumberAnswer(question, raw, enabled, onAnswer)
                "scale" -> {
                    // The bounds default to 1..5 and are truncated to whole numbers, so a min of
                    // 0.9 becomes 0. A min above the max gives no chips.
                    val min = question.min?.toInt() ?: 1
                    val max = question.max?.toInt() ?: 5
                    val selected = AnswerCodec.decodeScale(raw)
                    Row(
                        modifier = Modifier.horizontalScroll(rememberScrollState()),
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                    ) {
                        // One chip per integer in the range; tapping a chip replaces the answer
                        // with that number.
                        for (v in min..max) {
                            FilterChip(
                                selected = selected == v,
                                onClick = { onAnswer(AnswerCodec.encodeScale(v)) },
                                label = { Text(v.toString()) },
                                enabled = enabled,
                            )
                        }
                    }
                }
                "toggle" -> {
                    // Null when unanswered, so neither chip is selected until the auditor picks
                    // one.
                    val value = AnswerCodec.decodeBool(raw)
                    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        FilterChip(
                            selected = value == true,
                            onClick = { onAnswer(AnswerCodec.encodeBool(true)) },
                            label = { Text("Sí") },
                            enabled = enabled,
                        )
                        FilterChip(
                            selected = value == false,
                            onClick = { onAnswer(AnswerCodec.encodeBool(false)) },
                            label = { Text("No") },
                            enabled = enabled,
                        )
                    }
                }
                "single_choice" -> {
                    // The whole row is the click target and carries radio semantics. The
                    // RadioButton has no handler of its own, so a tap is handled only once.
                    val selected = AnswerCodec.decodeChoice(raw)
                    question.options.forEach { option ->
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            modifier = Modifier
                                .fillMaxWidth()
                                .selectable(
                                    selected = selected == option.value,
                                    enabled = enabled,
                                    role = Role.RadioButton,
                                    onClick = { onAnswer(AnswerCodec.encodeChoice(option.value)) },
                                ),
                        ) {
                            RadioButton(selected = selected == option.value, onClick = null, enabled = enabled)
                            Spacer(Modifier.width(8.dp))
                            Text(option.label)
                        }
                    }
                }
                "multi_choice" -> {
                    // Each toggle re-encodes the full selection: with a selected, ticking b sends
                    // a and b, and then unticking a sends only b.
                    val selected = AnswerCodec.decodeMultiChoice(raw)
                    question.options.forEach { option ->
                        val checked = option.value in selected
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            modifier = Modifier
                                .fillMaxWidth()
                                .toggleable(
                                    value = checked,
                                    enabled = enabled,
                                    role = Role.Checkbox,
                                    onValueChange = { on ->
                                        val values = if (on) selected + option.value else selected - option.value
                                        onAnswer(AnswerCodec.encodeMultiChoice(values))
                                    },
                                ),
                        ) {
                            // No handler of its own; the row's toggleable handles the tap.
                            Checkbox(checked = checked, onCheckedChange = null, enabled = enabled)
                            Spacer(Modifier.width(8.dp))
                            Text(option.label)
                        }
                    }
                }
                "gps" -> {
                    // Null until a fix is stored; it also chooses the button label.
                    val gps = AnswerCodec.decodeGps(raw)
                    // Each gps card has its own permission-gated action. A denial is only logged,
                    // and no fix is taken.
                    val capture = rememberGatedActionMulti(
                        permission = rememberLocationPermission(),
                        onGranted = onCaptureGps,
                        onDenied = onLocationDenied,
                    )
                    if (gps != null) {
                        // Six decimals, formatted with the default locale.
                        Text("%.6f, %.6f".format(gps.lat, gps.lng), style = MaterialTheme.typography.bodyMedium)
                    }
                    OutlinedButton(onClick = capture, enabled = enabled) {
                        Text(if (gps == null) "Capturar ubicación" else "Volver a capturar")
                    }
                }
                "photo", "photos" -> photoGrid()
                "barcode_scan" -> barcodes()
                "audio_note" -> audioNote()
                else -> TextAnswer(question, raw, enabled, singleLine = true, onAnswer)
            }
            // The error comes from chapter or full validation and is cleared when this question's
            // answer changes.
            if (error != null) {
                Text(error, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}

/** Codes typed in (no scanner in the app), each with its catalogue SKU or marked unknown. */
@Composable
private fun BarcodeAnswer(
    codes: List<String>,
    skus: Map<String, SkuDto?>,
    minCodes: Int,
    enabled: Boolean,
    onAdd: (String) -> Unit,
    onRemove: (String) -> Unit,
) {
    // Each stored code is listed with its lookup result and, while editing, a remove button.
    codes.forEach { code ->
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Text(code, style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.SemiBold)
                // The skus map holds three cases: no key means the lookup has not filled it yet
                // (Buscando…), a null value means the catalogue had no match (Producto
                // desconocido), and an SKU shows its code, name and brand joined by dots, skipping
                // null parts.
                val sku = skus[code]
                Text(
                    when {
                        sku != null -> listOfNotNull(sku.code, sku.name, sku.brand).joinToString(" · ")
                        code in skus -> "Producto desconocido"
                        else -> "Buscando…"
                    },
                    style = MaterialTheme.typography.bodySmall,
                    color = if (sku == null) MaterialTheme.colorScheme.onSurfaceVariant else MaterialTheme.colorScheme.primary,
                )
            }
            if (enabled) TextButton(onClick = { onRemove(code) }) { Text("Quitar") }
        }
    }
    // Only a hint, shown while fewer codes than minCodes are stored, e.g. 1 of 2; it blocks
    // nothing here.
    if (codes.size < minCodes) {
        Text("Mínimo $minCodes código(s)", style = MaterialTheme.typography.labelSmall)
    }
    // The typed text is local to this card until it is added.
    if (enabled) {
        var input by remember { mutableStateOf("") }
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedTextField(
                value = input,
                onValueChange = { input = it },
                placeholder = { Text("Código de barras") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                singleLine = true,
                modifier = Modifier.weight(1f),
            )
            // The field clears after each add and the button is disabled for blank input.
            // Trimming, empty codes and duplicates are handled by addBarcode.
            Button(onClick = { onAdd(input); input = "" }, enabled = input.isNotBlank()) { Text("Añadir") }
        }
    }
}

/**
 * Each keystroke is encoded and sent as the whole answer. The field reads back the stored answer,
 * so typed text appears only after it goes through onAnswer.
 */
@Composable
private fun TextAnswer(
    question: QuestionDto,
    raw: String?,
    enabled: Boolean,
    singleLine: Boolean,
    onAnswer: (String) -> Unit,
) {
    OutlinedTextField(
        value = AnswerCodec.decodeText(raw) ?: "",
        onValueChange = { onAnswer(AnswerCodec.encodeText(it)) },
        placeholder = question.placeholder?.let { { Text(it) } },
        singleLine = singleLine,
        minLines = if (singleLine) 1 else 3,
        enabled = enabled,
        modifier = Modifier.fillMaxWidth(),
    )
}

/** Keeps the typed text so partial numbers ("1.") can be edited; only valid numbers are stored. */
@Composable
private fun NumberAnswer(
    question: QuestionDto,
    raw: String?,
    enabled: Boolean,
    onAnswer: (String) -> Unit,
) {
    // The field is seeded from the stored number once per question id. Later changes to the stored
    // answer do not rewrite the text.
    var text by remember(question.id) {
        mutableStateOf(AnswerCodec.decodeNumber(raw)?.let { formatNumber(it) } ?: "")
    }
    // Builds the hint line from the bounds: min 0 and max 100 give "mín. 0 · máx. 100". With
    // neither bound the hint is left out.
    val range = listOfNotNull(
        question.min?.let { "mín. ${formatNumber(it)}" },
        question.max?.let { "máx. ${formatNumber(it)}" },
    ).joinToString(" · ")
    OutlinedTextField(
        value = text,
        onValueChange = { input ->
            text = input
            val number = input.replace(',', '.').toDoubleOrNull()
            when {
                // A comma is read as a decimal point, so "2,5" stores 2.5. Text that is not a
                // number, such as "-", updates the field but stores nothing, so the previous
                // answer stays. A blank field stores "null".
                number != null -> onAnswer(AnswerCodec.encodeNumber(number))
                input.isBlank() -> onAnswer("null")
            }
        },
        placeholder = question.placeholder?.let { { Text(it) } },
        supportingText = if (range.isEmpty()) null else ({ Text(range) }),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
        singleLine = true,
        enabled = enabled,
        modifier = Modifier.fillMaxWidth(),
    )
}

/**
 * Whole values drop the fraction: 3.0 gives "3", and 2.5 stays "2.5".
 */
private fun formatNumber(value: Double): String =
    if (value % 1.0 == 0.0) value.toLong().toString() else value.toString()

/**
 * The Completed colours are fixed values that ignore the theme, while Required and Optional use
 * theme colours. The icon has no content description because the label says the same thing.
 */
@Composable
private fun AnswerBadge(answerState: AnswerState) {
    val colors = MaterialTheme.colorScheme
    val style = when (answerState) {
        AnswerState.Completed -> BadgeStyle(Color(0xFFDCFCE7), Color(0xFF166534), Icons.Outlined.CheckCircle, "Completado")
        AnswerState.Required -> BadgeStyle(colors.errorContainer, colors.onErrorContainer, Icons.Outlined.ErrorOutline, "Requerido")
        AnswerState.Optional -> BadgeStyle(colors.surfaceVariant, colors.onSurfaceVariant, Icons.Outlined.RadioButtonUnchecked, "Opcional")
    }
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .background(style.bg, RoundedCornerShape(12.dp))
            .padding(horizontal = 8.dp, vertical = 2.dp),
    ) {
        Icon(style.icon, contentDescription = null, tint = style.fg, modifier = Modifier.size(14.dp))
        Spacer(Modifier.width(4.dp))
        Text(style.label, color = style.fg, style = MaterialTheme.typography.labelSmall)
    }
}
