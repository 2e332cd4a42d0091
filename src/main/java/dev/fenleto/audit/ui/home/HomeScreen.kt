/*
 * Builds the audit list screen from two HomeViewModel flows: state, holding the query, filter,
 * sync flag and last sync message, and the audits to show. The search text and filter chips only
 * send changes back to the view model, and the screen applies no filtering itself, so the view
 * model decides which audits appear. Top-bar entries are described as TopBarAction values and
 * drawn by TopBarActionButton. Navigation goes through the caller's lambdas, and each row passes
 * its audit id to onAuditClick.
 */
package dev.fenleto.audit.ui.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Chat
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.filled.CloudDownload
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Sync
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import dev.fenleto.audit.data.local.entity.AuditEntity
import dev.fenleto.audit.ui.common.TopBarAction

/**
 * Audit list with status chips, search and sync, plus the actions to the other screens. Logout
 * goes through [onLogout], which asks for confirmation first.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreen(
    onLogout: () -> Unit,
    role: String?,
    onAuditClick: (Int) -> Unit,
    onSettings: () -> Unit,
    onProfile: () -> Unit,
    onAssistant: () -> Unit,
    onBundles: () -> Unit,
    viewModel: HomeViewModel = hiltViewModel(),
) {
    // The state and the audit list are separate flows, so either one can change without the other,
    // for example when a sync delivers new audits.
    val state by viewModel.state.collectAsState()
    val audits by viewModel.audits.collectAsState()

    // Rebuilt on each recomposition, so the sync entry picks up the current isSyncing value: while
    // a sync runs it is disabled, which blocks a second sync, and shows a spinner. The list order
    // is the icon order in the app bar.
    val actions = listOf(
        TopBarAction(
            icon = Icons.Filled.Sync,
            label = "Sincronizar",
            onClick = viewModel::sync,
            enabled = !state.isSyncing,
            loading = state.isSyncing,
        ),
        TopBarAction(Icons.AutoMirrored.Filled.Chat, "Asistente", onAssistant),
        TopBarAction(Icons.Filled.CloudDownload, "Modelos descargables", onBundles),
        TopBarAction(Icons.Filled.Settings, "Ajustes", onSettings),
        TopBarAction(Icons.Filled.Person, "Perfil", onProfile),
        TopBarAction(Icons.AutoMirrored.Filled.Logout, "Cerrar sesión", onLogout),
    )

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Column {
                        Text("Auditorías")
                        // The role subtitle appears only when a role was passed; null hides it.
                        role?.let {
                            Text(
                                text = "Rol: $it",
                                style = MaterialTheme.typography.labelSmall,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                            )
                        }
                    }
                },
                actions = { actions.forEach { TopBarActionButton(it) } },
            )
        },
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
        ) {
            // The field shows state.query, and each keystroke goes straight to onQueryChange, so
            // typed text appears only once the view model updates its state.
            OutlinedTextField(
                value = state.query,
                onValueChange = viewModel::onQueryChange,
                placeholder = { Text("Buscar PDV, ciudad, cliente…") },
                leadingIcon = { Icon(Icons.Filled.Search, contentDescription = null) },
                singleLine = true,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 8.dp),
            )
            // Scrolls horizontally so every filter chip stays reachable on narrow screens.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .horizontalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // One chip per AuditFilter entry, in declaration order; only the entry equal to
                // state.filter is shown as selected.
                AuditFilter.entries.forEach { f ->
                    FilterChip(
                        selected = state.filter == f,
                        onClick = { viewModel.onFilterChange(f) },
                        label = { Text(f.label) },
                    )
                }
            }
            // The last sync message is shown only when the view model has set one.
            state.lastSyncMessage?.let {
                Text(
                    text = it,
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
                )
            }
            // An empty list reads "Sincronizando…" while a sync runs and "No hay auditorías"
            // otherwise, so an in-progress first sync is not shown as an empty result.
            if (audits.isEmpty()) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(24.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = if (state.isSyncing) "Sincronizando…" else "No hay auditorías",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            } else {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Rows are keyed by audit id, which must be unique within the list for
                    // LazyColumn.
                    items(audits, key = { it.id }) { audit ->
                        AuditRow(audit = audit, onClick = { onAuditClick(audit.id) })
                    }
                }
            }
        }
    }
}

/**
 * While loading, a small spinner replaces the icon inside the same button, so the slot keeps its
 * place; enabled comes from the action separately from loading.
 */
@Composable
private fun TopBarActionButton(action: TopBarAction) {
    IconButton(onClick = action.onClick, enabled = action.enabled) {
        if (action.loading) {
            CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
        } else {
            Icon(action.icon, contentDescription = action.label)
        }
    }
}

/**
 * The whole card is clickable, and the text column takes the remaining width through weight(1f),
 * so the status badge stays at the right edge.
 */
@Composable
private fun AuditRow(audit: AuditEntity, onClick: () -> Unit) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
    ) {
        Row(
            modifier = Modifier.padding(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text(audit.pdvName, style = MaterialTheme.typography.titleMedium)
                // City is optional and its line is omitted when null.
                audit.pdvCity?.let {
                    Text(
                        it,
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
                Text(audit.clientName, style = MaterialTheme.typography.bodyMedium)
            }
            StatusBadge(audit.status)
        }
    }
}

/**
 * Maps the four known status strings to a Spanish label and a color, with a fixed color for
 * completed; any other status shows its raw text in the outline color instead of being hidden.
 */
@Composable
private fun StatusBadge(status: String) {
    val (label, color) = when (status) {
        "assigned" -> "Pendiente" to MaterialTheme.colorScheme.secondary
        "in_progress" -> "En curso" to MaterialTheme.colorScheme.primary
        "completed" -> "Completada" to Color(0xFF0E7C66)
        "cancelled" -> "Cancelada" to MaterialTheme.colorScheme.error
        else -> status to MaterialTheme.colorScheme.outline
    }
    // The background is the same color at 15% alpha, so the label and its chip share one hue.
    Surface(
        shape = RoundedCornerShape(12.dp),
        color = color.copy(alpha = 0.15f),
    ) {
        Text(
            text = label,
            color = color,
            style = MaterialTheme.typography.labelMedium,
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
        )
    }
}
