/*
 * Shows a decoded photo under a full-screen drawing layer, lets the user draw freehand strokes in
 * a chosen colour, and on Save writes the photo with the strokes burned in as a new JPEG. Touches
 * build a PenStroke in screen pixels; each finished stroke joins a list that the Compose Canvas
 * draws over the image. The measured canvas size is written to CanvasDimsState during composition,
 * and flattenAndSave reads it back to undo the ContentScale.Fit letterboxing. Skip and back hand
 * control to the caller with no file, while Save passes the new file to onConfirm.
 */
package dev.fenleto.audit.ui.photos

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas as AndCanvas
import android.graphics.Paint as AndPaint
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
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
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.referentialEqualityPolicy
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import dev.fenleto.audit.R
import java.io.File
import java.io.FileOutputStream
import kotlin.math.min

/**
 * Colours offered as swatches; the first entry is the starting pen colour.
 */
private val PALETTE = listOf(
    Color(0xFFDC2626), // red
    Color(0xFFFACC15), // yellow
    Color(0xFF22C55E), // green
    Color(0xFF3B82F6), // blue
    Color(0xFFFFFFFF), // white
    Color(0xFF000000), // black
)

/**
 * The caller gets exactly one outcome per user action: onConfirm with the annotated copy, onSkip
 * (button or undecodable file), or onDismiss from the back arrow.
 */
@Composable
fun PhotoAnnotateScreen(
    file: File,
    onConfirm: (File) -> Unit,
    onSkip: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Keyed on file, so the decode runs once per file rather than on every recomposition; a new
    // file replaces the cached bitmap.
    val bitmap = remember(file) { BitmapFactory.decodeFile(file.absolutePath) }
    // If the file cannot be decoded, the screen reports skip once per file and draws nothing.
    if (bitmap == null) {
        // Decoding failed: annotation is skipped
        LaunchedEffect(file) { onSkip() }
        // Returning early keeps all later remember calls and layout out of composition while there
        // is no bitmap.
        return
    }

    // Finished strokes in screen pixels; being a snapshot list, adding or clearing redraws the
    // Canvas and updates the enabled state of Clear and Save.
    val strokes = remember { mutableStateListOf<PenStroke>() }
    var selectedColor by remember { mutableStateOf(PALETTE.first()) }
    // Referential equality means any new instance, even one equal by value, counts as a change, so
    // the in-progress stroke is redrawn.
    var current by remember { mutableStateOf<PenStroke?>(null, referentialEqualityPolicy()) }
    val density = LocalDensity.current
    // Stroke width is fixed in screen pixels; at density 2.75, 4 dp gives 11 px.
    val strokeWidthPx = with(density) { 4.dp.toPx() }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black),
        contentAlignment = Alignment.TopStart,
    ) {
        // Main canvas area: BoxWithConstraints, so that its size is known
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 56.dp, bottom = 130.dp), // room for the top bar and the palette
            contentAlignment = Alignment.Center,
        ) {
            // Image and Canvas both fill this box, so these maximum sizes are the sizes the
            // fit-centre mapping in flattenAndSave must match.
            val canvasW = with(density) { maxWidth.toPx() }
            val canvasH = with(density) { maxHeight.toPx() }

            Image(
                bitmap = bitmap.asImageBitmap(),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Fit,
            )
            // The gesture block is keyed on selectedColor and strokeWidthPx, so picking a colour
            // restarts the detector and later strokes capture the new colour in onDragStart.
            Canvas(
                modifier = Modifier
                    .fillMaxSize()
                    .pointerInput(selectedColor, strokeWidthPx) {
                        detectDragGestures(
                            onDragStart = { offset ->
                                current = PenStroke(color = selectedColor, widthPx = strokeWidthPx)
                                    .apply { points.add(offset) }
                            },
                            onDragEnd = {
                                current?.let { strokes.add(it) }
                                current = null
                            },
                            onDragCancel = { current = null },
                            onDrag = { change, _ ->
                                current?.points?.add(change.position)
                                // a new instance, to trigger recomposition
                                current = current?.copy()
                            },
                        )
                    },
            ) {
                // Finished strokes are drawn first, so the stroke being drawn always sits on top.
                strokes.forEach { drawStroke(it) }
                current?.let { drawStroke(it) }
            }
            // The lambda runs straight away during composition, so the stored size follows every
            // recomposition of this box.
            CanvasDimsBox(canvasW, canvasH) { w, h ->
                // Keep the current canvas size for the later normalisation
                CanvasDimsState.width = w
                CanvasDimsState.height = h
            }
        }

        // Top bar
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.TopCenter),
            color = Color.Black.copy(alpha = 0.55f),
        ) {
            Row(
                modifier = Modifier.padding(horizontal = 8.dp, vertical = 6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Back leaves without saving; any drawn strokes are discarded with the
                // composition.
                IconButton(onClick = onDismiss) {
                    Icon(Icons.AutoMirrored.Outlined.ArrowBack, null, tint = Color.White)
                }
                Text(
                    text = stringResource(R.string.photo_annotate_title),
                    modifier = Modifier.weight(1f),
                    color = Color.White,
                    fontWeight = FontWeight.SemiBold,
                )
                // Clear drops both finished strokes and any stroke in progress, and is disabled
                // when the list is already empty.
                IconButton(
                    onClick = { strokes.clear(); current = null },
                    enabled = strokes.isNotEmpty(),
                ) {
                    Icon(
                        Icons.Outlined.Refresh,
                        contentDescription = stringResource(R.string.action_clear),
                        tint = if (strokes.isNotEmpty()) Color.White else Color.White.copy(alpha = 0.4f),
                    )
                }
            }
        }

        // Bottom: palette + Save / Skip
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter),
            color = Color.Black.copy(alpha = 0.75f),
        ) {
            Column(modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp)) {
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    for (c in PALETTE) {
                        // Colours compare by value, so the selected swatch grows to 38 dp while
                        // the others stay at 30 dp.
                        val selected = c == selectedColor
                        Box(
                            modifier = Modifier
                                .size(if (selected) 38.dp else 30.dp)
                                .clip(CircleShape)
                                .background(c)
                                .clickable { selectedColor = c },
                        )
                    }
                }
                Spacer(Modifier.size(10.dp))
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    OutlinedButton(
                        onClick = onSkip,
                        modifier = Modifier.weight(1f),
                        shape = RoundedCornerShape(10.dp),
                    ) { Text(stringResource(R.string.photo_annotate_skip)) }

                    // Enabled only with at least one finished stroke, so flattenAndSave always has
                    // something to draw; the save runs inside the click handler before onConfirm
                    // gets the result.
                    Button(
                        onClick = {
                            onConfirm(
                                flattenAndSave(
                                    src = bitmap,
                                    strokes = strokes,
                                    originalFile = file,
                                    canvasWidthPx = CanvasDimsState.width,
                                    canvasHeightPx = CanvasDimsState.height,
                                ),
                            )
                        },
                        modifier = Modifier.weight(1f),
                        enabled = strokes.isNotEmpty(),
                        shape = RoundedCornerShape(10.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color(0xFF16A34A),
                        ),
                    ) { Text(stringResource(R.string.photo_annotate_save)) }
                }
            }
        }
    }
}

/**
 * Passes the given sizes straight to body with no layout of its own.
 */
@Composable
private fun CanvasDimsBox(w: Float, h: Float, body: (Float, Float) -> Unit) {
    body(w, h)
}

/**
 * Strokes with fewer than two points draw nothing, in this preview and equally in flattenAndSave.
 */
private fun DrawScope.drawStroke(s: PenStroke) {
    if (s.points.size < 2) return
    // Points are joined by straight segments; round caps and joins smooth the corners at typical
    // touch sampling rates.
    val path = androidx.compose.ui.graphics.Path().apply {
        moveTo(s.points[0].x, s.points[0].y)
        for (i in 1 until s.points.size) lineTo(s.points[i].x, s.points[i].y)
    }
    drawPath(
        path = path,
        color = s.color,
        style = Stroke(
            width = s.widthPx,
            cap = StrokeCap.Round,
            join = StrokeJoin.Round,
        ),
    )
}

/** Rasterises the source bitmap + strokes → JPEG next to the original. */
private fun flattenAndSave(
    src: Bitmap,
    strokes: List<PenStroke>,
    originalFile: File,
    canvasWidthPx: Float,
    canvasHeightPx: Float,
): File {
    // Drawing goes onto a mutable ARGB_8888 copy, leaving the displayed bitmap untouched.
    val mutable = src.copy(Bitmap.Config.ARGB_8888, true)
    val canvas = AndCanvas(mutable)
    val paint = AndPaint(AndPaint.ANTI_ALIAS_FLAG).apply {
        style = AndPaint.Style.STROKE
        strokeCap = AndPaint.Cap.ROUND
        strokeJoin = AndPaint.Join.ROUND
    }

    // Maps coordinates from the displayed canvas to the bitmap's source pixels (fit center).
    val bw = mutable.width.toFloat()
    val bh = mutable.height.toFloat()
    // Fit centre: the smaller ratio wins. Example: a 4000×3000 photo in a 1080×1600 canvas gives
    // min(0.27, 0.533) = 0.27, shown at 1080×810. The lower bound keeps the later divisions finite
    // if the stored canvas size is zero.
    val scale = min(canvasWidthPx / bw, canvasHeightPx / bh).coerceAtLeast(1e-4f)
    val displayedW = bw * scale
    val displayedH = bh * scale
    // Centring leaves equal bands on both sides; in the example offsetX is 0 and offsetY is (1600
    // − 810) / 2 = 395.
    val offsetX = (canvasWidthPx - displayedW) / 2f
    val offsetY = (canvasHeightPx - displayedH) / 2f

    for (s in strokes) {
        if (s.points.size < 2) continue
        paint.color = s.color.toArgb()
        // Dividing by scale keeps the stroke looking as thick on the photo as it did on screen: 11
        // px / 0.27 ≈ 40.7 bitmap pixels.
        paint.strokeWidth = s.widthPx / scale
        val path = android.graphics.Path().apply {
            moveTo(mapX(offsetX, scale, bw, s.points[0].x), mapY(offsetY, scale, bh, s.points[0].y))
            for (i in 1 until s.points.size) {
                lineTo(mapX(offsetX, scale, bw, s.points[i].x), mapY(offsetY, scale, bh, s.points[i].y))
            }
        }
        canvas.drawPath(path, paint)
    }

    // The output sits in the same folder with an annot_ prefix; an existing file of that name is
    // truncated and replaced.
    val out = File(originalFile.parentFile, "annot_${originalFile.name}")
    // The output is always JPEG at quality 90, whatever extension the original name carries; use
    // closes the stream even if compress throws.
    FileOutputStream(out).use { fos -> mutable.compress(Bitmap.CompressFormat.JPEG, 90, fos) }
    return out
}

/**
 * Reverses the fit mapping: subtract the band offset, then divide by the scale. In the example,
 * touch x 540 maps to 540 / 0.27 = 2000 and touch y 800 maps to (800 − 395) / 0.27 = 1500. Points
 * in a band are pinned to the image edge, so y 100 becomes 0.
 */
private fun mapX(offsetX: Float, scale: Float, bw: Float, x: Float): Float =
    ((x - offsetX) / scale).coerceIn(0f, bw)

private fun mapY(offsetY: Float, scale: Float, bh: Float, y: Float): Float =
    ((y - offsetY) / scale).coerceIn(0f, bh)
