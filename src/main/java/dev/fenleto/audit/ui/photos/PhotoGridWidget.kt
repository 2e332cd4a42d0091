/*
 * Shows the photos for one question, either as an open series grid or as a fixed grid of rows and
 * columns. The layout is chosen from the layout string and the matrix sizes. Each tile's place
 * comes from parsing its originalName with PhotoNaming: a Series index orders and labels series
 * tiles, and Matrix x/y puts matrix tiles in their cells. Both layouts draw tiles through
 * PhotoThumbnail, which keeps its own long-press menu state and sends a delete by remote id or by
 * local path. Adds, previews, series toggles and deletes all go out through callbacks, so the
 * caller must pass an updated photos list for changes to appear.
 */
package dev.fenleto.audit.ui.photos

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.Error
import androidx.compose.material.icons.outlined.PhotoLibrary
import androidx.compose.material.icons.outlined.Sync
import androidx.compose.material.icons.outlined.Warning
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import dev.fenleto.audit.data.photos.PhotoLocation
import dev.fenleto.audit.data.photos.PhotoNaming
import java.io.File

/**
 * Entry point that only picks a layout. Every callback is passed through unchanged, and the delete
 * callbacks default to no-ops, so a caller that leaves them out gets a menu whose delete item does
 * nothing.
 */
@Composable
fun PhotoGridWidget(
    questionId: String,
    photos: List<PhotoTile>,
    layout: String,
    matrixRows: Int?,
    matrixCols: Int?,
    minPhotos: Int,
    maxPhotos: Int,
    autoExtractSkus: Boolean,
    seriesMode: Boolean,
    onSeriesModeToggle: (Boolean) -> Unit,
    onAddSeriesPhoto: () -> Unit,
    onAddMatrixPhoto: (col: Int, row: Int) -> Unit,
    onPreview: (List<String>, Int) -> Unit,
    onDeletePhoto: (Int) -> Unit = {},
    /** Deletes a photo still queued for upload, by its local path. */
    onDeletePending: (String) -> Unit = {},
) {
    // The matrix layout needs the exact "matrix" string and both sizes non-null. A "matrix" layout
    // with a missing row or column count falls back to the series grid, where minPhotos and
    // maxPhotos apply instead.
    when {
        layout == "matrix" && matrixRows != null && matrixCols != null ->
            MatrixGrid(
                questionId = questionId,
                photos = photos,
                rows = matrixRows,
                cols = matrixCols,
                autoExtractSkus = autoExtractSkus,
                onCellClick = onAddMatrixPhoto,
                onPreview = onPreview,
                onDeletePhoto = onDeletePhoto,
                onDeletePending = onDeletePending,
            )
        else ->
            SeriesGrid(
                questionId = questionId,
                photos = photos,
                minPhotos = minPhotos,
                maxPhotos = maxPhotos,
                autoExtractSkus = autoExtractSkus,
                seriesMode = seriesMode,
                onSeriesModeToggle = onSeriesModeToggle,
                onAddPhoto = onAddSeriesPhoto,
                onPreview = onPreview,
                onDeletePhoto = onDeletePhoto,
                onDeletePending = onDeletePending,
            )
    }
}

/**
 * Draws an ordered grid of up to maxPhotos tiles with a trailing add cell, under a header with the
 * count, the minimum and the series-mode chip. questionId is received but not read here.
 */
@Composable
private fun SeriesGrid(
    questionId: String,
    photos: List<PhotoTile>,
    minPhotos: Int,
    maxPhotos: Int,
    autoExtractSkus: Boolean,
    seriesMode: Boolean,
    onSeriesModeToggle: (Boolean) -> Unit,
    onAddPhoto: () -> Unit,
    onPreview: (List<String>, Int) -> Unit,
    onDeletePhoto: (Int) -> Unit = {},
    onDeletePending: (String) -> Unit = {},
) {
    // Tiles whose names do not parse as Series get Int.MAX_VALUE and sort last. sortedWith is
    // stable, so unparsed tiles and tiles with the same index keep their input order. For example,
    // indexes 3, none, 1 become 1, 3, none.
    val ordered = photos.sortedWith(
        compareBy { (PhotoNaming.parse(it.originalName) as? PhotoLocation.Series)?.index ?: Int.MAX_VALUE },
    )
    val urls = ordered.map { it.url }
    val total = urls.size
    // With minPhotos 0 the count is satisfied even with no photos, so the icon and label take the
    // satisfied color.
    val countOk = total >= minPhotos
    // The limit is inclusive: with maxPhotos 5 and five photos, no add cell is offered. If
    // maxPhotos is zero or less, it counts as reached from the start.
    val maxReached = total >= maxPhotos
    val columns = 3

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Tint switches to the satisfied color once total reaches minPhotos.
            Icon(
                imageVector = Icons.Outlined.PhotoLibrary,
                contentDescription = null,
                tint = if (countOk) Color(0xFF16A34A) else MaterialTheme.colorScheme.onSurfaceVariant,
            )
            // From 1000 on the maximum is treated as unlimited: only the count is shown.
            Text(
                if (maxPhotos >= 1000) "$total" else "$total / $maxPhotos",
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleSmall,
            )
            // Takes the leftover row width so the series chip is pushed to the end of the row.
            Text(
                if (minPhotos > 0) "mín $minPhotos" else "sin mínimo",
                style = MaterialTheme.typography.labelSmall,
                color = if (countOk) Color(0xFF16A34A) else MaterialTheme.colorScheme.error,
                modifier = Modifier.weight(1f),
            )
            // The chip only reports the inverted value; its selected state comes from seriesMode,
            // so it stays unchanged until the parent passes the new value back in.
            FilterChip(
                selected = seriesMode,
                onClick = { onSeriesModeToggle(!seriesMode) },
                label = { Text(if (seriesMode) "Serie ON" else "Serie") },
                leadingIcon = if (seriesMode) { { Icon(Icons.Filled.Check, null) } } else null,
                colors = FilterChipDefaults.filterChipColors(
                    selectedContainerColor = MaterialTheme.colorScheme.primaryContainer,
                    selectedLabelColor = MaterialTheme.colorScheme.onPrimaryContainer,
                ),
                shape = RoundedCornerShape(20.dp),
            )
        }

        if (autoExtractSkus) {
            Text(
                "🔍 IA detectará SKUs en estas fotos",
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }

        // With no photos and room to add, a full-width button replaces the grid. If there are no
        // photos and the limit is already reached, the else branch draws an empty grid with zero
        // items.
        if (urls.isEmpty() && !maxReached) {
            EmptyAddButton(onAddPhoto)
        } else {
            // One extra slot is counted for the add cell only while more photos are allowed.
            val itemCount = urls.size + (if (!maxReached) 1 else 0)
            // Ceiling division by the column count. For example, four photos plus the add cell
            // make 5 items, and (5 + 2) / 3 gives 2 rows.
            val rowsCount = (itemCount + columns - 1) / columns
            // The grid gets an explicit height of 100dp per row plus 6dp per gap between rows. Two
            // rows give 206dp, and coerceAtLeast keeps at least one row's height when rowsCount is
            // 0.
            LazyVerticalGrid(
                columns = GridCells.Fixed(columns),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp),
                modifier = Modifier
                    .fillMaxWidth()
                    .height(100.dp * rowsCount.coerceAtLeast(1) + 6.dp * (rowsCount - 1).coerceAtLeast(0)),
            ) {
                // Items come from the sorted list, so idx matches positions in urls, which is what
                // the preview callback gets as its starting index.
                items(urls.size) { idx ->
                    val tile = ordered[idx]
                    val loc = PhotoNaming.parse(tile.originalName)
                    // The badge shows the parsed series index when there is one, otherwise the
                    // 1-based grid position. Unparsed tiles can therefore show a number that
                    // differs from their stored index.
                    val badge = (loc as? PhotoLocation.Series)?.index?.toString() ?: "${idx + 1}"
                    PhotoThumbnail(
                        url = tile.url,
                        badge = badge,
                        pending = tile.pending,
                        failed = tile.failed,
                        remoteId = tile.remoteId,
                        localPath = tile.localPath,
                        issues = tile.issues,
                        onClick = { onPreview(urls, idx) },
                        onDelete = onDeletePhoto,
                        onDeletePending = onDeletePending,
                    )
                }
                // Added after the photos, so the add cell always sits in the last slot.
                if (!maxReached) {
                    items(1) { AddPhotoCell(onAddPhoto) }
                }
            }
        }
    }
}

/**
 * Places tiles into a rows-by-cols table from their parsed Matrix coordinates and draws every
 * cell, filled or empty, as an equal-width square. There is no add limit: tapping any cell, or the
 * edit button on a filled tile, asks the caller to capture for that cell.
 */
@Composable
private fun MatrixGrid(
    questionId: String,
    photos: List<PhotoTile>,
    rows: Int,
    cols: Int,
    autoExtractSkus: Boolean,
    onCellClick: (col: Int, row: Int) -> Unit,
    onPreview: (List<String>, Int) -> Unit,
    onDeletePhoto: (Int) -> Unit = {},
    onDeletePending: (String) -> Unit = {},
) {
    // Build (row → col → tile | null) from names.
    val cells = Array(rows) { Array<PhotoTile?>(cols) { null } }
    // Names that do not parse as Matrix are skipped entirely and never appear in the grid, the
    // count or the preview.
    photos.forEach { p ->
        val loc = PhotoNaming.parse(p.originalName) as? PhotoLocation.Matrix ?: return@forEach
        // Coordinates outside the declared size are dropped. loc.y selects the row and loc.x the
        // column.
        if (loc.y in 0 until rows && loc.x in 0 until cols) {
            // Prefer synced over pending if both exist for same slot.
            val existing = cells[loc.y][loc.x]
            // Within one cell, the first tile seen stays unless a later non-pending tile replaces
            // a pending one. A pending tile never displaces anything, and among two synced tiles
            // the earlier one wins.
            if (existing == null || (existing.pending && !p.pending)) {
                cells[loc.y][loc.x] = p
            }
        }
    }
    // Counts occupied cells after placement, so tiles that collided in one cell count once.
    val filled = cells.sumOf { row -> row.count { it != null } }
    val total = rows * cols
    // Satisfied only when every cell is filled. For example, 2 × 3 with five cells filled shows "5
    // / 6" and the default tint.
    val countOk = filled == total

    // Flat URLs for the full-screen pager, row by row (filled cells only).
    val allUrls = mutableListOf<String>()
    // Row-major order of filled cells only, so the pager skips empty cells: in a 2 × 2 grid with
    // only cell (0,1) empty, the second photo shown is cell (1,0).
    for (r in 0 until rows) for (c in 0 until cols) cells[r][c]?.url?.let { allUrls.add(it) }

    Column(verticalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.fillMaxWidth()) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Icon(
                imageVector = Icons.Outlined.PhotoLibrary,
                contentDescription = null,
                tint = if (countOk) Color(0xFF16A34A) else MaterialTheme.colorScheme.onSurfaceVariant,
            )
            Text("$filled / $total", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
            Text(
                "matriz $rows × $cols",
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                modifier = Modifier.weight(1f),
            )
        }

        if (autoExtractSkus) {
            Text(
                "🔍 IA detectará SKUs en estas fotos",
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }

        // Hint line shown in every state, whether or not any cells are filled.
        Text(
            "Toca cualquier celda para tomar/reemplazar foto.",
            style = MaterialTheme.typography.labelSmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )

        // Nested Rows and Columns are used instead of a lazy grid, so every cell is composed at
        // once.
        Column(verticalArrangement = Arrangement.spacedBy(6.dp), modifier = Modifier.fillMaxWidth()) {
            for (r in 0 until rows) {
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp), modifier = Modifier.fillMaxWidth()) {
                    for (c in 0 until cols) {
                        val tile = cells[r][c]
                        // Equal weight splits the row width evenly, and the children's
                        // aspectRatio(1f) turns that width into square cells.
                        Box(modifier = Modifier.weight(1f)) {
                            if (tile != null) {
                                // The badge is the 1-based "row,column", unlike the series grid's
                                // index badge.
                                PhotoThumbnail(
                                    url = tile.url,
                                    badge = "${r + 1},${c + 1}",
                                    pending = tile.pending,
                                    failed = tile.failed,
                                    remoteId = tile.remoteId,
                                    localPath = tile.localPath,
                                    issues = tile.issues,
                                    onClick = {
                                        val startIdx = allUrls.indexOf(tile.url)
                                        if (startIdx >= 0) onPreview(allUrls, startIdx)
                                    },
                                    onEdit = { onCellClick(c, r) },
                                    onDelete = onDeletePhoto,
                                    onDeletePending = onDeletePending,
                                )
                            } else {
                                // Arguments are passed as (column, row) to match the
                                // onAddMatrixPhoto signature, although the table is indexed
                                // [row][column].
                                MatrixEmptyCell(
                                    label = "${r + 1},${c + 1}",
                                    onClick = { onCellClick(c, r) },
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Square tappable placeholder for a matrix cell with no photo, labelled with its 1-based
 * coordinates.
 */
@Composable
private fun MatrixEmptyCell(label: String, onClick: () -> Unit) {
    Surface(
        modifier = Modifier
            .aspectRatio(1f)
            .clip(RoundedCornerShape(10.dp))
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(10.dp),
        color = MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.35f),
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Icon(
                Icons.Outlined.Add,
                contentDescription = "Agregar",
                tint = MaterialTheme.colorScheme.primary,
                modifier = Modifier.size(28.dp),
            )
            Spacer(Modifier.size(2.dp))
            Text(label, fontWeight = FontWeight.SemiBold, color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.labelSmall)
        }
    }
}

/**
 * Square image tile with a top-left badge, a status icon, an issue chip and optional overlays. A
 * tap runs onClick, and a long press opens a delete menu when the photo can be deleted.
 */
@Composable
internal fun PhotoThumbnail(
    url: String,
    badge: String,
    pending: Boolean = false,
    failed: Boolean = false,
    remoteId: Int? = null,
    localPath: String? = null,
    issues: List<TileIssue> = emptyList(),
    onClick: () -> Unit,
    onEdit: (() -> Unit)? = null,
    /** Opciones (long-press); sólo se muestran si hay remoteId o es una foto en cola con archivo local. */
    onDelete: (Int) -> Unit = {},
    /** Deletes a queued photo (no remoteId yet) by its local path. */
    onDeletePending: (String) -> Unit = {},
) {
    // One blocking issue is enough to mark the whole tile as blocked.
    val hasBlocker = issues.any { it.blocksAcceptance }
    // Warning state applies only when there are issues and none of them blocks, so the two states
    // never hold at the same time.
    val hasWarning = issues.isNotEmpty() && !hasBlocker
    // The open or closed menu state is remembered in this thumbnail's composition and is reset if
    // the thumbnail leaves composition.
    var menuOpen by remember { mutableStateOf(false) }
    // The gesture handler outlives recompositions, so it reads the latest tap action.
    val currentOnClick by rememberUpdatedState(onClick)
    // A tile is deletable with a server id, or while pending with a local file path. A failed tile
    // without either gets no menu.
    val deletable = remoteId != null || (pending && localPath != null)
    val borderColor = when {
        hasBlocker -> Color(0xFFDC2626)
        hasWarning -> Color(0xFFD97706)
        else -> Color.Transparent
    }
    // No border modifier is added at all when there are no issues, rather than a transparent
    // border.
    val borderMod = if (borderColor != Color.Transparent) {
        Modifier.border(width = 2.dp, color = borderColor, shape = RoundedCornerShape(10.dp))
    } else Modifier
    Surface(
        modifier = Modifier
            .aspectRatio(1f)
            .clip(RoundedCornerShape(10.dp))
            .then(borderMod)
            // Tap abre la vista previa; long-press abre el menú.
            .pointerInput(deletable) {
                detectTapGestures(
                    onTap = { currentOnClick() },
                    onLongPress = {
                        if (deletable) menuOpen = true
                    },
                )
            },
        shape = RoundedCornerShape(10.dp),
        color = MaterialTheme.colorScheme.surfaceVariant,
    ) {
        Box {
            val ctx = LocalContext.current
            // Intenta el archivo local primero; si no hay, usa la URL remota.
            val model: Any = localPath?.let { File(it) } ?: url
            AsyncImage(
                model = ImageRequest.Builder(ctx).data(model).crossfade(true).build(),
                contentDescription = "Foto $badge",
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize(),
            )
            // Overlay: pending/failed states + blocking issues.
            if (pending || failed || hasBlocker) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Black.copy(alpha = if (hasBlocker) 0.55f else 0.45f)),
                )
            }

            // Chip abajo-derecha: bloqueante (rojo) o no bloqueante (ámbar).
            if (issues.isNotEmpty()) {
                Surface(
                    color = (if (hasBlocker) Color(0xFFDC2626) else Color(0xFFD97706)).copy(alpha = 0.92f),
                    shape = RoundedCornerShape(6.dp),
                    modifier = Modifier
                        .padding(4.dp)
                        .align(Alignment.BottomEnd),
                ) {
                    Icon(
                        imageVector = if (hasBlocker) Icons.Outlined.Error
                        else Icons.Outlined.Warning,
                        contentDescription = if (hasBlocker) "Bloqueante" else "Aviso",
                        tint = Color.White,
                        modifier = Modifier
                            .padding(2.dp)
                            .size(13.dp),
                    )
                }
            }

            // Index/matrix badge top-left.
            Surface(
                color = Color.Black.copy(alpha = 0.55f),
                shape = RoundedCornerShape(6.dp),
                modifier = Modifier
                    .padding(4.dp)
                    .align(Alignment.TopStart),
            ) {
                Text(
                    text = badge,
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.labelSmall,
                    modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
                )
            }

            // Status icon top-right: failed o pending.
            if (failed) {
                Surface(
                    color = Color(0xFFDC2626).copy(alpha = 0.85f),
                    shape = RoundedCornerShape(6.dp),
                    modifier = Modifier.padding(4.dp).align(Alignment.TopEnd),
                ) {
                    Icon(Icons.Outlined.Error, "Error", tint = Color.White,
                        modifier = Modifier.padding(3.dp).size(14.dp))
                }
            } else if (pending) {
                Surface(
                    color = Color(0xFFD97706).copy(alpha = 0.85f),
                    shape = RoundedCornerShape(6.dp),
                    modifier = Modifier.padding(4.dp).align(Alignment.TopEnd),
                ) {
                    Icon(Icons.Outlined.Sync, "Pendiente", tint = Color.White,
                        modifier = Modifier.padding(3.dp).size(14.dp))
                }
            }

            // Botón opcional abajo-derecha; sólo si el caller pasó callback
            // y la foto no está pending.
            if (onEdit != null && !pending) {
                Surface(
                    color = Color.Black.copy(alpha = 0.55f),
                    shape = RoundedCornerShape(6.dp),
                    modifier = Modifier
                        .padding(4.dp)
                        .align(Alignment.BottomEnd)
                        .clickable(onClick = onEdit),
                ) {
                    Icon(Icons.Outlined.Edit, contentDescription = "Editar",
                        tint = Color.White,
                        modifier = Modifier.padding(3.dp).size(14.dp))
                }
            }

            // Dropdown con opciones (long-press); sólo si hay remoteId o la foto sigue en cola.
            if (deletable) {
                Box(modifier = Modifier.align(Alignment.Center)) {
                    DropdownMenu(
                        expanded = menuOpen,
                        onDismissRequest = { menuOpen = false },
                    ) {
                        // Prefers deleting by server id. The else branch relies on deletable,
                        // which guarantees a local path whenever remoteId is null. The menu is
                        // closed first either way.
                        DropdownMenuItem(
                            text = { Text("Eliminar foto", color = Color(0xFFEF4444)) },
                            leadingIcon = { Icon(Icons.Outlined.Delete, null, tint = Color(0xFFEF4444)) },
                            onClick = {
                                menuOpen = false
                                if (remoteId != null) onDelete(remoteId) else localPath?.let(onDeletePending)
                            },
                        )
                        DropdownMenuItem(
                            text = { Text("Cancelar") },
                            leadingIcon = { Icon(Icons.Outlined.Close, null) },
                            onClick = { menuOpen = false },
                        )
                    }
                }
            }
        }
    }
}

/**
 * Square tappable cell shown as the last series grid item while more photos are allowed.
 */
@Composable
internal fun AddPhotoCell(onClick: () -> Unit) {
    Surface(
        modifier = Modifier
            .aspectRatio(1f)
            .clip(RoundedCornerShape(10.dp))
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(10.dp),
        color = MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.4f),
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Icon(Icons.Outlined.Add, "Agregar", tint = MaterialTheme.colorScheme.primary)
        }
    }
}

/**
 * Full-width 120dp button shown instead of the series grid when there are no photos and adding is
 * still allowed.
 */
@Composable
private fun EmptyAddButton(onAddPhoto: () -> Unit) {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .height(120.dp)
            .clip(RoundedCornerShape(12.dp))
            .clickable(onClick = onAddPhoto),
        shape = RoundedCornerShape(12.dp),
        color = MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.4f),
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Icon(Icons.Outlined.Add, contentDescription = "Agregar", tint = MaterialTheme.colorScheme.primary)
            Spacer(Modifier.height(4.dp))
            Text("Agregar foto", color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.SemiBold)
        }
    }
}
