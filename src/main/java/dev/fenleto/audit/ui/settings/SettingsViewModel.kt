/*
 * Builds the feature settings rows from the registry, config and local flags, and sets or clears
 * per-feature local overrides. Every override change writes to the flags, then rebuilds and
 * republishes the full list.
 */
package dev.fenleto.audit.ui.settings

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import dev.fenleto.audit.core.feature.FeatureConfig
import dev.fenleto.audit.core.feature.FeatureFlags
import dev.fenleto.audit.core.feature.FeatureRegistry
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val registry: FeatureRegistry,
    private val config: FeatureConfig,
    private val flags: FeatureFlags,
) : ViewModel() {

    /**
     * Holds computed rows from construction on, since init fills it synchronously.
     */
    private val _state = MutableStateFlow(SettingsUiState())
    val state: StateFlow<SettingsUiState> = _state.asStateFlow()

    init {
        refresh()
    }

    fun refresh() {
        // Rows are ordered by type name, then by ascending priority within a type.
        val rows = registry.all().map { manifest ->
            val override = flags.localOverride(manifest.id)
            // With config enabled and any override set, templateEnabled is false while
            // effectiveEnabled stays true.
            FeatureRow(
                manifest = manifest,
                // Enabled on the template side only when there is no local override.
                templateEnabled = config.isEnabled(manifest.id) && override == null,
                localOverride = override,
                effectiveEnabled = config.isEnabled(manifest.id),
            )
        }.sortedWith(compareBy({ it.manifest.type.name }, { it.manifest.priority }))
        _state.value = SettingsUiState(rows = rows)
    }

    /** Switches the local override (toggle); `null` removes it. */
    fun setOverride(featureId: String, enabled: Boolean?) {
        if (enabled == null) flags.clearOverride(featureId) else flags.setOverride(featureId, enabled)
        refresh()
    }
}
