/*
 * Immutable snapshot of the settings screen, holding the sorted feature rows.
 */
package dev.fenleto.audit.ui.settings

data class SettingsUiState(
    val rows: List<FeatureRow> = emptyList(),
)
