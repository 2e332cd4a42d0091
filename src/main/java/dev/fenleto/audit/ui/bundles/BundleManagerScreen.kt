/*
 * Shows the plan's bundles from BundleManagerViewModel and turns taps into view-model calls. The
 * screen collects the view model's state and picks one of four bodies: a spinner, an error with
 * retry, an empty message, or the list. Each row's download and delete callbacks are bound to that
 * item's id. BundleRow renders an item's metadata and picks its one action from the item's status,
 * so the view model's status alone decides which button a row shows. Sizes and progress pass
 * through formatBytes, which scales by powers of 1024.
 */
package dev.fenleto.audit.ui.bundles

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import java.util.Locale
import dev.fenleto.audit.ui.common.BackButton

/**
 * The audit plan's edge bundles, one row each with its status and the action that status allows:
 * download a remote one (with progress), delete a cached one, retry a failed one.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BundleManagerScreen(
    onBack: () -> Unit,
    viewModel: BundleManagerViewModel = hiltViewModel(),
) {
    // Collecting the state flow recomposes the screen on each emission, and every branch below
    // reads this one snapshot.
    val state by viewModel.state.collectAsState()

    // Each branch applies the Scaffold's inner padding itself, so no body is drawn under the top
    // app bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Modelos descargables") },
                navigationIcon = { BackButton(onBack) },
                actions = {
                    IconButton(onClick = viewModel::reload) {
                        // Runs the same reload as the error branch's retry button, so the list can
                        // be reloaded from any state, including while rows are shown.
                        Icon(Icons.Filled.Refresh, contentDescription = "Actualizar")
                    }
                },
            )
        },
    ) { padding ->
        val error = state.error
        // Branches are tried in order: loading wins over an error, and an error wins over an empty
        // list, so a failed load with no items shows the error rather than the empty message.
        when {
            state.loading -> Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding),
                contentAlignment = Alignment.Center,
            ) { CircularProgressIndicator() }
            // error was copied into a local val above so that this null check smart-casts it to
            // String for the Text below.
            error != null -> Column(
                modifier = Modifier
                    .padding(padding)
                    .padding(24.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                Text(error, color = MaterialTheme.colorScheme.error)
                Button(onClick = viewModel::reload) { Text("Reintentar") }
            }
            // Reached only after loading ends without an error; an empty list here is shown as the
            // plan needing no bundles.
            state.items.isEmpty() -> Text(
                text = "El plan no requiere modelos",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                modifier = Modifier
                    .padding(padding)
                    .padding(24.dp),
            )
            else -> LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Rows are keyed by bundle id so Compose keeps each row tied to its bundle when
                // statuses re-emit; ids must be unique, since LazyColumn rejects duplicate keys.
                items(state.items, key = { it.id }) { item ->
                    BundleRow(
                        item = item,
                        onDownload = { viewModel.download(item.id) },
                        onDelete = { viewModel.delete(item.id) },
                    )
                }
            }
        }
    }
}

/**
 * One card per bundle: name, a details line, optional description, note and requirements, then the
 * status line and its action; the callbacks arrive already bound to this item's id.
 */
@Composable
private fun BundleRow(
    item: BundleUiItem,
    onDownload: () -> Unit,
    onDelete: () -> Unit,
) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Text(item.displayName, style = MaterialTheme.typography.titleMedium)
            // listOfNotNull drops absent fields, so only known details are joined; a bundle with a
            // category and a size of 2097152 bytes, no runtime and not required, reads "category ·
            // 2.0 MB".
            val details = listOfNotNull(
                item.displayCategory,
                item.runtime,
                item.sizeBytes?.let { formatBytes(it) },
                if (item.required) "Obligatorio" else null,
            )
            // Skipped when every detail is null, so no empty line is drawn.
            if (details.isNotEmpty()) {
                Text(
                    details.joinToString(" · "),
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            item.displayDescription?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
            item.note?.let {
                Text(it, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            // Each requirement that is set becomes a phrase; wifiOnly true with minBatteryPct 30
            // and no storage minimum reads "Requisitos: Solo Wi-Fi, Batería ≥ 30%", and a
            // constraints object with nothing set draws no line.
            item.constraints?.let { c ->
                val parts = listOfNotNull(
                    if (c.wifiOnly) "Solo Wi-Fi" else null,
                    c.minBatteryPct?.let { "Batería ≥ $it%" },
                    c.minStorageFreeMb?.let { "Espacio libre ≥ $it MB" },
                )
                if (parts.isNotEmpty()) {
                    Text(
                        "Requisitos: " + parts.joinToString(", "),
                        style = MaterialTheme.typography.labelSmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }
            // The status decides the single action: download for NotCached, delete for Cached,
            // retry for Failed, none for AssetEmbedded or Downloading; binding it to a val lets
            // the is-branches smart-cast to read their fields.
            when (val status = item.status) {
                BundleUiStatus.AssetEmbedded -> StatusText("Incluido en la app")
                BundleUiStatus.NotCached -> {
                    StatusText("No descargado")
                    Button(onClick = onDownload) { Text("Descargar") }
                }
                is BundleUiStatus.Downloading -> {
                    // The total is appended only when it is positive, so an unknown total shows
                    // just the amount so far; 1572864 of 3145728 bytes reads "Descargando… 1.5 MB
                    // / 3.0 MB".
                    StatusText(
                        "Descargando… " + formatBytes(status.bytesDownloaded) +
                            (if (status.totalBytes > 0) " / " + formatBytes(status.totalBytes) else ""),
                    )
                    // Progress is passed as a lambda that the indicator reads when drawing, and
                    // the indicator expects a fraction from 0 to 1.
                    LinearProgressIndicator(
                        progress = { status.progress },
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
                is BundleUiStatus.Cached -> {
                    StatusText("Descargado (" + formatBytes(status.sizeBytes) + ")")
                    OutlinedButton(onClick = onDelete) { Text("Eliminar") }
                }
                is BundleUiStatus.Failed -> {
                    Text(status.message, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
                    // Retry reuses onDownload, so a failed bundle restarts through the same
                    // view-model call as a first download.
                    Button(onClick = onDownload) { Text("Reintentar") }
                }
            }
        }
    }
}

@Composable
private fun StatusText(text: String) {
    Text(text, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.primary)
}

/**
 * Divides by 1024 and keeps one decimal; Locale.ROOT keeps the decimal point as '.' whatever the
 * device locale is. For example 900 gives "900 B", 1536 gives "1.5 KB" and 5242880 gives "5.0 MB".
 */
private fun formatBytes(bytes: Long): String = when {
    // The first matching branch wins, so exactly 1048576 bytes reads "1.0 MB" and exactly 1024
    // reads "1.0 KB".
    bytes >= 1024L * 1024L -> String.format(Locale.ROOT, "%.1f MB", bytes / (1024.0 * 1024.0))
    bytes >= 1024L -> String.format(Locale.ROOT, "%.1f KB", bytes / 1024.0)
    else -> "$bytes B"
}
