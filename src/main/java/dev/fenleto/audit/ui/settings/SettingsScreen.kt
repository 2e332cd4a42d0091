/*
 * Lists the feature rows from SettingsViewModel under one header per FeatureType. Each row shows
 * its effective state and whether a local override or the template decides it. The switch calls
 * setOverride with the new value, and "Restablecer" calls it with null. The screen keeps no state
 * of its own, so what it shows changes only when the view model emits new rows; the refresh action
 * asks the view model to do so.
 */
package dev.fenleto.audit.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import dev.fenleto.audit.core.feature.FeatureType
import dev.fenleto.audit.ui.common.BackButton

/**
 * Registered features grouped by type, each with its effective state; the switch sets a local
 * override and "Restablecer" clears it so the template decides again.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScreen(
    onBack: () -> Unit,
    viewModel: SettingsViewModel = hiltViewModel(),
) {
    // groupBy keeps the order in which each type first appears, and each type gets exactly one
    // group holding all its rows.
    val state by viewModel.state.collectAsState()
    // The rows arrive sorted by type, so grouping keeps that order.
    val groups = state.rows.groupBy { it.manifest.type }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Ajustes") },
                navigationIcon = { BackButton(onBack) },
                actions = {
                    IconButton(onClick = viewModel::refresh) {
                        Icon(Icons.Filled.Refresh, contentDescription = "Actualizar")
                    }
                },
            )
        },
    ) { padding ->
        if (state.rows.isEmpty()) {
            // Shown when there are no rows at all, instead of an empty list without headers.
            Text(
                text = "No hay funciones registradas",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                modifier = Modifier
                    .padding(padding)
                    .padding(24.dp),
            )
        } else {
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Each group emits a header item and then its rows; header keys carry a "type-"
                // prefix to keep them apart from feature ids, and feature ids must be unique
                // across all groups because they share one LazyColumn.
                groups.forEach { (type, rows) ->
                    item(key = "type-${type.name}") {
                        Text(
                            text = typeLabel(type),
                            style = MaterialTheme.typography.titleSmall,
                            color = MaterialTheme.colorScheme.primary,
                            modifier = Modifier.padding(top = 8.dp),
                        )
                    }
                    // The toggle forwards the switch's new checked value as the override, while
                    // clear passes null to remove it.
                    items(rows, key = { it.manifest.id }) { row ->
                        FeatureRowItem(
                            row = row,
                            onToggle = { viewModel.setOverride(row.manifest.id, it) },
                            onClear = { viewModel.setOverride(row.manifest.id, null) },
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun FeatureRowItem(
    row: FeatureRow,
    onToggle: (Boolean) -> Unit,
    onClear: () -> Unit,
) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.padding(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text(row.manifest.id, style = MaterialTheme.typography.titleSmall)
                if (row.manifest.description.isNotBlank()) {
                    Text(
                        row.manifest.description,
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
                // A null localOverride means the template decides, and any non-null value, true or
                // false, counts as an override; effectiveEnabled false with an override at version
                // 3 reads "Inactiva · override local · v3".
                val source = if (row.localOverride == null) "según plantilla" else "override local"
                Text(
                    text = (if (row.effectiveEnabled) "Activa" else "Inactiva") + " · " + source +
                        " · v" + row.manifest.version,
                    style = MaterialTheme.typography.labelSmall,
                    color = if (row.effectiveEnabled) {
                        MaterialTheme.colorScheme.primary
                    } else {
                        MaterialTheme.colorScheme.onSurfaceVariant
                    },
                )
                // "Restablecer" appears only while an override exists, since clearing is
                // meaningless otherwise.
                if (row.localOverride != null) {
                    TextButton(onClick = onClear) { Text("Restablecer") }
                }
            }
            // The switch shows the effective state rather than the override, and flipping it
            // always creates an override with the new value.
            Switch(checked = row.effectiveEnabled, onCheckedChange = onToggle)
        }
    }
}

/**
 * An exhaustive when over the enum, so adding a FeatureType constant stops compilation until it
 * gets a label here.
 */
private fun typeLabel(type: FeatureType): String = when (type) {
    FeatureType.ML_PHOTO -> "Control de fotos (ML)"
    FeatureType.ANTIFRAUD -> "Antifraude"
    FeatureType.VOICE -> "Voz"
    FeatureType.LLM_AGENT -> "Asistente (LLM)"
    FeatureType.AR -> "Realidad aumentada"
    FeatureType.OTHER -> "Otras"
}
