/*
 * Shows a full-screen CameraX preview that can only take a photo while the device is within a tilt
 * limit, and saves the photo to a given file. Gravity (or accelerometer) readings are turned into
 * pitch and roll state, which drives three things: the tiltOk flag that enables the shutter, the
 * green or amber status badge, and the horizon overlay drawn by HorizonLevelOverlay. The
 * AndroidView factory binds the camera asynchronously and stores the ImageCapture use case in
 * state; until that happens the shutter stays disabled. A tap shows a flash, plays the shutter
 * sound, writes targetFile, broadcasts a media scan and then calls onCaptured.
 */
package dev.fenleto.audit.ui.photos

import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.media.MediaActionSound
import android.net.Uri
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.outlined.Camera
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import kotlinx.coroutines.delay
import java.io.File
import java.util.concurrent.Executors
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * In‑app camera. Binds the rear (or front) camera to a [PreviewView] and reads
 * the device tilt from the gravity sensor — a live horizon level shows the
 * pitch/roll, and the shutter is only armed while the device is held level
 * enough. Capture writes to [targetFile] via `ImageCapture`.
 */
@Composable
fun CameraCaptureScreen(
    targetFile: File,
    maxTiltDeg: Float = 15f,
    useFrontCamera: Boolean = false,
    onCaptured: (File) -> Unit,
    onCancel: () -> Unit,
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current

    // Runs the takePicture callbacks off the main thread. The sensor effect's onDispose shuts it
    // down, so it lives as long as that effect.
    val executor = remember { Executors.newSingleThreadExecutor() }
    // Stays null until the camera provider listener runs, and the shutter's enabled condition
    // requires it to be non-null.
    val imageCapture = remember { mutableStateOf<ImageCapture?>(null) }

    // Tilt state (degrees) from gravity. pitch: forward/back, roll: side.
    val pitchDeg = remember { mutableFloatStateOf(0f) }
    val rollDeg = remember { mutableFloatStateOf(0f) }
    // Set on tap and cleared only by onError, which blocks a second tap while a capture is in
    // flight. After a successful save it stays true, so the shutter remains disabled.
    val capturing = remember { mutableStateOf(false) }
    // Brief white flash overlay after capture (visual shutter feedback).
    val flashCapture = remember { mutableStateOf(false) }
    // Previous in-band state (null until the first reading), so re-entering
    // the band can fire a transition haptic.
    val inBandPrev = remember { mutableStateOf<Boolean?>(null) }
    // Read here, outside the LaunchedEffect, because composition locals can only be read during
    // composition.
    val haptic = LocalHapticFeedback.current
    // Native shutter sound.
    val shutterSound = remember { MediaActionSound().apply { load(MediaActionSound.SHUTTER_CLICK) } }
    // Releases the sound player's native resources when the screen leaves composition. runCatching
    // swallows any failure during release.
    DisposableEffect(shutterSound) { onDispose { runCatching { shutterSound.release() } } }

    // Auto-clear the flash.
    LaunchedEffect(flashCapture.value) {
        if (flashCapture.value) {
            // The 80 ms wait is how long the white overlay stays up. A new tap restarts the effect
            // because its key changes back to true.
            delay(80)
            flashCapture.value = false
        }
    }

    // Haptic when the level re-enters the allowed band.
    LaunchedEffect(pitchDeg.floatValue, rollDeg.floatValue) {
        // Uses the same limit test as tiltOk but without the maxTiltDeg <= 0 escape, so with a
        // limit of 0 it holds only at exactly zero tilt.
        val nowInBand = abs(pitchDeg.floatValue) <= maxTiltDeg && abs(rollDeg.floatValue) <= maxTiltDeg
        // A buzz fires only on a false-to-true change. With the null first reading, starting
        // already level gives no buzz, while starting tilted and then levelling does.
        if (inBandPrev.value == false && nowInBand) {
            haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
        }
        inBandPrev.value = nowInBand
    }

    // Gravity sensor (falls back to the accelerometer) → pitch/roll.
    val sensorManager = remember { context.getSystemService(Context.SENSOR_SERVICE) as SensorManager }
    // TYPE_ACCELEROMETER also includes the device's own motion, so the fallback readings jitter
    // while the device is moving. If neither sensor exists, no listener is registered: pitch and
    // roll stay 0 and the shutter is always armed.
    val gravity = remember {
        sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY)
            ?: sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    }
    DisposableEffect(sensorManager, gravity) {
        val listener = object : SensorEventListener {
            override fun onSensorChanged(event: SensorEvent) {
                val gx = event.values[0]
                val gy = event.values[1]
                val gz = event.values[2]
                val g = sqrt(gx * gx + gy * gy + gz * gz)
                // A near-zero vector carries no direction, so the reading is dropped and pitch and
                // roll keep their last values.
                if (g <= 0.01f) return
                // roll: angle of the device around its front-back axis
                // (left-right). pitch: around side axis (up-down toward face).
                pitchDeg.floatValue = Math.toDegrees(atan2(gy.toDouble(), gz.toDouble())).toFloat()
                // Same pattern in the other plane: gx = 3, gz = 9.3 gives atan2(3, 9.3) ≈ 18°,
                // which is outside a 15° limit.
                rollDeg.floatValue = Math.toDegrees(atan2(gx.toDouble(), gz.toDouble())).toFloat()
            }
            override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
        }
        if (gravity != null) {
            // SENSOR_DELAY_UI limits the update rate. Every event still writes state and triggers
            // recomposition, plus a rerun of the haptic effect.
            sensorManager.registerListener(listener, gravity, SensorManager.SENSOR_DELAY_UI)
        }
        onDispose {
            sensorManager.unregisterListener(listener)
            runCatching { executor.shutdown() }
        }
    }

    // A limit of zero or below turns the check off. Example with limit 15: pitch 10 and roll -16
    // give abs(-16) = 16 > 15, so the shutter is disarmed.
    val tiltOk = maxTiltDeg <= 0f ||
        (abs(pitchDeg.floatValue) <= maxTiltDeg && abs(rollDeg.floatValue) <= maxTiltDeg)

    val gaugeAlpha by animateFloatAsState(targetValue = if (tiltOk) 1f else 0f, label = "gauge")

    Box(modifier = Modifier.fillMaxSize().background(Color.Black), contentAlignment = Alignment.TopStart) {
        // ── Camera preview (fills background) ──────────────────────────────
        AndroidView(
            factory = { ctx ->
                val previewView = PreviewView(ctx).apply {
                    // FILL_CENTER fills the whole view and crops whatever overflows, so nothing is
                    // letterboxed behind the overlays.
                    scaleType = PreviewView.ScaleType.FILL_CENTER
                }
                val providerFuture = ProcessCameraProvider.getInstance(ctx)
                providerFuture.addListener({
                    // The listener runs on the main executor only after the future has completed,
                    // so get() returns without blocking.
                    val provider = providerFuture.get()
                    val preview = Preview.Builder().build().also {
                        it.surfaceProvider = previewView.surfaceProvider
                    }
                    val capture = ImageCapture.Builder()
                        .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                        .build()
                    // Publishing the capture here recomposes the shutter and lets it become
                    // clickable.
                    imageCapture.value = capture
                    val selector = if (useFrontCamera) CameraSelector.DEFAULT_FRONT_CAMERA
                        else CameraSelector.DEFAULT_BACK_CAMERA
                    runCatching {
                        // Removes any earlier use cases before binding, so a re-run of the factory
                        // does not stack bindings on the same provider.
                        provider.unbindAll()
                        provider.bindToLifecycle(lifecycleOwner, selector, preview, capture)
                    }.onFailure {
                        // Front camera unavailable on this device: fall back to rear.
                        if (useFrontCamera) {
                            // Retries with the same preview and capture use cases on the back
                            // camera. A failure here is swallowed by runCatching, and a failed
                            // rear bind is never retried.
                            runCatching {
                                provider.unbindAll()
                                provider.bindToLifecycle(
                                    lifecycleOwner, CameraSelector.DEFAULT_BACK_CAMERA, preview, capture,
                                )
                            }
                        }
                    }
                }, ContextCompat.getMainExecutor(ctx))
                previewView
            },
            modifier = Modifier.fillMaxSize(),
        )

        // ── Horizon level + tilt indicator ─────────────────────────────────
        HorizonLevelOverlay(
            pitchDeg = pitchDeg.floatValue,
            rollDeg = rollDeg.floatValue,
            maxTiltDeg = maxTiltDeg,
            ok = tiltOk,
            modifier = Modifier.fillMaxSize(),
        )

        // ── Top bar: back + tilt readout ───────────────────────────────────
        Surface(
            modifier = Modifier.fillMaxWidth().align(Alignment.TopCenter),
            color = Color.Black.copy(alpha = 0.5f),
        ) {
            // Laid out as a 0.5-alpha black strip across the top, so the text stays readable over
            // a bright preview.
            Row(
                modifier = Modifier.padding(8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                IconButton(onClick = onCancel) {
                    Icon(Icons.AutoMirrored.Outlined.ArrowBack, contentDescription = "Volver", tint = Color.White)
                }
                // weight(1f) gives the title and badge all the width left over after the back
                // button.
                Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top) {
                    Text(
                        "Tomar foto",
                        color = Color.White,
                        fontWeight = FontWeight.SemiBold,
                    )
                    Spacer(Modifier.size(2.dp))
                    Surface(
                        shape = RoundedCornerShape(6.dp),
                        color = if (tiltOk) Color(0xFF15803D) else Color(0xFFB45309),
                    ) {
                        Text(
                            if (tiltOk) "Nivelado — listo para capturar"
                            else "Inclinado — nivela el equipo",
                            color = Color.White,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                    }
                }
            }
        }

        // ── Capture flash overlay (brief white flash after shutter) ────────
        if (flashCapture.value) {
            // Drawn after the overlay and top bar, so it covers them, but before the shutter,
            // which stays visible on top.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White.copy(alpha = 0.7f)),
            )
        }

        // ── Bottom shutter (enabled only when level) ───────────────────────
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 40.dp)
                .size(82.dp)
                .background(if (tiltOk) Color.White else Color.Gray.copy(alpha = 0.4f), CircleShape)
                .clickable(enabled = tiltOk && !capturing.value && imageCapture.value != null) {
                    // Reads the state once into a local so the null check and takePicture use the
                    // same instance.
                    val cap = imageCapture.value ?: return@clickable
                    capturing.value = true
                    // Instant visual feedback: flash overlay + shutter sound
                    // the moment the user taps (before the async takePicture
                    // callback).
                    flashCapture.value = true
                    // Played before takePicture so the user hears it immediately. runCatching
                    // keeps a sound failure from stopping the capture.
                    runCatching { shutterSound.play(MediaActionSound.SHUTTER_CLICK) }
                    // Writes straight to targetFile, so any existing content there is replaced by
                    // the new JPEG.
                    val options = ImageCapture.OutputFileOptions.Builder(targetFile).build()
                    cap.takePicture(
                        options,
                        executor,
                        object : ImageCapture.OnImageSavedCallback {
                        // Runs on the single-thread executor, not the main thread.
                        override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                            // Asks the media scanner to index the new file so gallery apps can
                            // list it.
                            context.sendBroadcast(
                                Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).apply {
                                    data = Uri.fromFile(targetFile)
                                },
                            )
                            onCaptured(targetFile)
                        }
                        override fun onError(exception: ImageCaptureException) {
                            // Re-arms the shutter so the user can try again; the error itself is
                            // dropped.
                            capturing.value = false
                        }
                    })
                },
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                Icons.Outlined.Camera,
                contentDescription = "Capturar",
                modifier = Modifier.size(40.dp),
                tint = if (tiltOk) Color.Black else Color.White.copy(alpha = 0.6f),
            )
        }
    }
}

/**
 * Surveyor-style horizon level (like an electronic bubble level): a fixed
 * horizontal reference line, a band showing the allowed tilt (±[maxTiltDeg])
 * above/below it, and a thicker line that rotates and shifts with pitch/roll.
 * Turns red → green when inside the band.
 */
@Composable
private fun HorizonLevelOverlay(
    pitchDeg: Float,
    rollDeg: Float,
    maxTiltDeg: Float,
    ok: Boolean,
    modifier: Modifier = Modifier,
) {
    // The moving line and pivot dot use this red or green, while the band and reference marks are
    // always green or white.
    val accent = if (ok) Color(0xFF22C55E) else Color(0xFFEF4444)
    Canvas(modifier = modifier) {
        val cx = size.width / 2f
        val cy = size.height / 2f
        // The horizon line spans 60% of the width, centred on the canvas.
        val halfW = size.width * 0.30f
        // pitch maps to vertical pixels; clamp to keep the line on screen.
        val pxPerDeg = halfW / 30f            // 30° pitch ≈ halfW
        // At 15° and 10.8 px per degree, the band reaches 162 px above and below centre. The 8 px
        // floor keeps a visible 16 px band when the limit is 0.
        val band = (maxTiltDeg * pxPerDeg).coerceAtLeast(8f)

        // Allowed band around the center: a faint rectangle.
        drawRect(Color(0xFF22C55E).copy(alpha = 0.12f), topLeft = Offset(cx - halfW, cy - band), size = Size(halfW * 2f, band * 2f))
        // Band borders
        drawLine(Color(0xFF22C55E).copy(alpha = 0.6f), Offset(cx - halfW, cy - band), Offset(cx + halfW, cy - band), 2f)
        // These two borders mark the pitch limit only; the roll limit has no visual marker.
        drawLine(Color(0xFF22C55E).copy(alpha = 0.6f), Offset(cx - halfW, cy + band), Offset(cx + halfW, cy + band), 2f)

        // Fixed reference line (always at center, pitch 0).
        drawLine(Color.White, Offset(cx - 12f, cy), Offset(cx + 12f, cy), 4f)
        // Side ticks
        drawLine(Color.White.copy(alpha = 0.7f), Offset(cx - halfW, cy), Offset(cx - halfW + 24f, cy), 3f)
        // The 24 px ticks at both ends of the span show where a level line should end.
        drawLine(Color.White.copy(alpha = 0.7f), Offset(cx + halfW - 24f, cy), Offset(cx + halfW, cy), 3f)

        // Moving horizon line: shifted by pitch, rotated by roll.
        val pitchPx = (pitchDeg * pxPerDeg).coerceIn(-halfW, halfW)
        // Roll is clamped to ±45° for drawing only; tiltOk still uses the raw value.
        val rollRad = Math.toRadians(rollDeg.coerceIn(-45f, 45f).toDouble()).toFloat()
        // Example: roll 30° with halfW 324 gives dx ≈ 280.6 and dy = 162, so the ends sit about
        // 162 px above and below the line's centre.
        val dx = halfW * cos(rollRad)
        val dy = halfW * sin(rollRad)
        val lineCenterY = cy + pitchPx
        // With positive roll the right end drops and the left end rises, again because Y grows
        // downward.
        drawLine(
            color = accent,
            start = Offset(cx - dx, lineCenterY - dy),
            end = Offset(cx + dx, lineCenterY + dy),
            strokeWidth = 5f,
        )
        // Center pivot dot.
        drawCircle(color = accent, radius = 6f, center = Offset(cx, lineCenterY))
    }
}
