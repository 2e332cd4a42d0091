/*
 * Renders an editor for an audio-note answer that switches between an idle prompt, a live
 * recording view and a saved-recording card. The choice depends on a local recording flag and on
 * the answer decoded from valueJson. Recording starts through a microphone-permission-gated
 * action. A LaunchedEffect keyed on the flag counts seconds and stops the recorder once the limit
 * is reached. Both the automatic stop and the manual stop hand the recorder's file and duration to
 * onUploadFile when one is supplied, and otherwise encode them through AnswerCodec for onAnswer.
 * Private composables draw each view, and formatDur renders seconds as minutes and seconds.
 */
package dev.fenleto.audit.ui.audio

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Mic
import androidx.compose.material.icons.outlined.PlayArrow
import androidx.compose.material.icons.outlined.Stop
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import dev.fenleto.audit.R
import dev.fenleto.audit.data.audio.AudioPlayer
import dev.fenleto.audit.data.audio.AudioRecorder
import dev.fenleto.audit.data.template.AnswerCodec
import dev.fenleto.audit.ui.permissions.rememberGatedAction
import dev.fenleto.audit.ui.permissions.rememberMicrophonePermission
import java.io.File
import kotlinx.coroutines.delay

/**
 * Widget de grabación para el tipo `audio_note`. Expresivo:
 *  - Idle: círculo gigante con icono mic → tap inicia.
 *  - Recording: anillo de progreso + círculo pulsante + Stop button.
 *  - Done: card con icono success + duración + 3 botones (play/re-grabar/borrar).
 * Si se pasa `onUploadFile`, recibe el archivo grabado en lugar de `onAnswer`.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun AudioRecorderWidget(
    valueJson: String?,
    recorder: AudioRecorder,
    player: AudioPlayer,
    onAnswer: (String) -> Unit,
    onUploadFile: ((File, durationSec: Int) -> Unit)? = null,
    onPermissionDenied: () -> Unit = {},
    maxDurationSec: Int = 120,
) {
    // Decoded again on every recomposition, so a new valueJson from the caller switches straight
    // to SavedView; a null result falls through to IdleView unless a recording is running.
    val current = AnswerCodec.decodeAudio(valueJson)
    var recording by remember { mutableStateOf(false) }
    var elapsed by remember { mutableStateOf(0) }
    var playing by remember { mutableStateOf(false) }

    // The effect restarts whenever recording flips, and elapsed is reset before the early return,
    // so both starting and stopping clear the counter; the previous loop is cancelled at its delay
    // when the key changes.
    LaunchedEffect(recording) {
        elapsed = 0
        if (!recording) return@LaunchedEffect
        while (true) {
            delay(1000)
            elapsed += 1
            // With the default limit of 120, the 120th one-second tick stops the recorder here, so
            // a recording never runs past the limit even if Stop is never tapped.
            if (elapsed >= maxDurationSec) {
                val r = recorder.stop()
                // A null stop result reports nothing, but recording is still cleared below so the
                // UI leaves the recording view.
                if (r != null) {
                    val (file, dur) = r
                    // invoke on a non-null callback returns Unit, which is not null, so the Elvis
                    // branch runs only when onUploadFile is absent; exactly one of the two
                    // callbacks receives the clip.
                    onUploadFile?.invoke(file, dur)
                        ?: onAnswer(AnswerCodec.encodeAudio(file.absolutePath, dur))
                }
                recording = false
                break
            }
            // Guards the loop when the flag has already been cleared but the coroutine has not yet
            // been cancelled.
            if (!recording) break
        }
    }

    // The recorder is started before the flag is set, so the timer effect only begins counting
    // after start() has been called.
    val launchRec = rememberGatedAction(
        permission = rememberMicrophonePermission(),
        onGranted = { recorder.start(); recording = true },
        onDenied = onPermissionDenied,
    )

    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = MaterialTheme.colorScheme.surfaceVariant,
        shape = RoundedCornerShape(16.dp),
    ) {
        Column(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top,
        ) {
            // Branch order matters: recording is checked first, so re-recording over a saved
            // answer shows the recording view rather than the old card.
            when {
                // Manual stop repeats the auto-stop hand-off, so callers get the same callback
                // whichever way recording ends.
                recording -> RecordingView(elapsed, maxDurationSec) {
                    val r = recorder.stop()
                    if (r != null) {
                        val (file, dur) = r
                        onUploadFile?.invoke(file, dur)
                            ?: onAnswer(AnswerCodec.encodeAudio(file.absolutePath, dur))
                    }
                    recording = false
                }
                current != null -> SavedView(
                    durationSec = current.durationSec,
                    transcript = current.transcript,
                    playing = playing,
                    onTogglePlay = {
                        if (playing) { player.stop(); playing = false }
                        else { player.play(current.filePath) { playing = false }; playing = true }
                    },
                    onDelete = { player.stop(); playing = false; onAnswer("null") },
                    onReRecord = { player.stop(); playing = false; launchRec() },
                )
                else -> IdleView(maxDurationSec, launchRec)
            }
        }
    }
}

@Composable
private fun IdleView(maxDurationSec: Int, onStart: () -> Unit) {
    BigCircleButton(
        bg = MaterialTheme.colorScheme.primary,
        onClick = onStart,
        content = {
            Icon(
                Icons.Outlined.Mic,
                stringResource(R.string.action_record),
                tint = MaterialTheme.colorScheme.onPrimary,
                modifier = Modifier.size(36.dp),
            )
        },
    )
    Spacer(Modifier.height(12.dp))
    Text(
        stringResource(R.string.audio_record_prompt),
        fontWeight = FontWeight.SemiBold,
        style = MaterialTheme.typography.titleSmall,
    )
    // The limit is shown in whole seconds, for example "Hasta 120s" with the default.
    Text(
        "Hasta ${maxDurationSec}s",
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.labelSmall,
    )
}

@Composable
private fun RecordingView(elapsed: Int, maxDurationSec: Int, onStop: () -> Unit) {
    // Drives the halo alpha back and forth between 0.25 and 0.6, taking 700 ms each way, for as
    // long as this view stays in composition.
    val infinite = rememberInfiniteTransition(label = "rec-pulse")
    val pulseAlpha by infinite.animateFloat(
        initialValue = 0.25f, targetValue = 0.6f,
        animationSpec = infiniteRepeatable(tween(700), RepeatMode.Reverse),
        label = "rec-alpha",
    )
    // This is the fraction of the limit used, clamped to 0..1; 30 s of 120 gives 0.25, a quarter
    // ring, and the animation smooths the jump between one-second ticks.
    val animProgress by animateFloatAsState(
        targetValue = (elapsed.toFloat() / maxDurationSec).coerceIn(0f, 1f),
        label = "rec-progress",
    )
    val coral = Color(0xFFDC2626)
    // The Box stacks its children in order: a 108dp pulsing halo, a 94dp progress ring, then the
    // 74dp clickable stop disc on top.
    Box(contentAlignment = Alignment.Center) {
        Canvas(Modifier.size(108.dp)) {
            drawCircle(coral.copy(alpha = pulseAlpha), radius = size.minDimension / 2f)
        }
        Canvas(Modifier.size(94.dp)) {
            // The stroke width is in pixels, and the arc is inset by half of it on each side so
            // the stroke stays inside the canvas bounds.
            val stroke = 6f
            // A start angle of -90 places the arc's start at twelve o'clock, and it sweeps
            // clockwise as progress grows.
            drawArc(
                color = coral,
                startAngle = -90f,
                sweepAngle = 360f * animProgress,
                useCenter = false,
                topLeft = Offset(stroke / 2, stroke / 2),
                size = Size(size.width - stroke, size.height - stroke),
                style = Stroke(width = stroke),
            )
        }
        Box(
            modifier = Modifier
                .size(74.dp)
                .background(coral, CircleShape)
                .clickable(onClick = onStop),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                Icons.Outlined.Stop,
                stringResource(R.string.action_stop),
                tint = Color.White,
                modifier = Modifier.size(36.dp),
            )
        }
    }
    Spacer(Modifier.height(12.dp))
    Text(
        formatDur(elapsed),
        color = coral,
        fontSize = 28.sp,
        fontWeight = FontWeight.Bold,
    )
    Text(
        stringResource(R.string.audio_recording),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.labelMedium,
    )
}

@Composable
private fun SavedView(
    durationSec: Int,
    transcript: String?,
    playing: Boolean,
    onTogglePlay: () -> Unit,
    onDelete: () -> Unit,
    onReRecord: () -> Unit,
) {
    // The same green is used at full strength for the icon and at 15% alpha for the circle behind
    // it.
    val okColor = Color(0xFF16A34A)
    Box(contentAlignment = Alignment.Center) {
        Box(
            modifier = Modifier
                .size(82.dp)
                .background(okColor.copy(alpha = 0.15f), CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                Icons.Outlined.CheckCircle,
                contentDescription = null,
                tint = okColor,
                modifier = Modifier.size(48.dp),
            )
        }
    }
    Spacer(Modifier.height(8.dp))
    Text(
        stringResource(R.string.audio_saved),
        fontWeight = FontWeight.SemiBold,
        style = MaterialTheme.typography.titleSmall,
    )
    Text(
        formatDur(durationSec),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodyMedium,
    )
    Spacer(Modifier.height(12.dp))
    Row(
        horizontalArrangement = Arrangement.spacedBy(20.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon and label follow the playing flag owned by the caller, so this pill toggles
        // between Play and Stop without state of its own.
        ActionPill(
            icon = if (playing) Icons.Outlined.Stop else Icons.Outlined.PlayArrow,
            label = stringResource(if (playing) R.string.action_stop else R.string.action_play),
            tint = MaterialTheme.colorScheme.primary,
            onClick = onTogglePlay,
        )
        ActionPill(
            icon = Icons.Outlined.Mic,
            label = "Regrabar",
            tint = MaterialTheme.colorScheme.secondary,
            onClick = onReRecord,
        )
        ActionPill(
            icon = Icons.Outlined.Delete,
            label = stringResource(R.string.action_delete),
            tint = Color(0xFFDC2626),
            onClick = onDelete,
        )
    }
    // The quoted transcript box appears only when the decoded answer carries non-blank text; null,
    // empty or whitespace-only transcripts show nothing.
    if (!transcript.isNullOrBlank()) {
        Spacer(Modifier.height(12.dp))
        Surface(
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.surface,
            shape = RoundedCornerShape(8.dp),
            tonalElevation = 1.dp,
        ) {
            Text(
                text = "“$transcript”",
                modifier = Modifier.padding(10.dp),
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}

/**
 * The 82dp size matches the success circle in SavedView, so switching views keeps the layout
 * height roughly steady.
 */
@Composable
private fun BigCircleButton(
    bg: Color,
    onClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    Box(
        modifier = Modifier
            .size(82.dp)
            .background(bg, CircleShape)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) { content() }
}

/**
 * The label also serves as the icon's content description, so the visible text and the
 * accessibility text always agree.
 */
@Composable
private fun ActionPill(
    icon: ImageVector,
    label: String,
    tint: Color,
    onClick: () -> Unit,
) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Box(
            modifier = Modifier
                .size(44.dp)
                .background(tint.copy(alpha = 0.12f), CircleShape)
                .clickable(onClick = onClick),
            contentAlignment = Alignment.Center,
        ) { Icon(icon, label, tint = tint, modifier = Modifier.size(22.dp)) }
        Text(
            label,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelSmall,
        )
    }
}

/**
 * Minutes are not capped and seconds are zero-padded, so 125 gives 2:05 and 3600 gives 60:00.
 */
private fun formatDur(seconds: Int): String {
    val m = seconds / 60
    val s = seconds % 60
    return "%d:%02d".format(m, s)
}
