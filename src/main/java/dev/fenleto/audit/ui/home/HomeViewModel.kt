/*
 * Backs the home screen with one state flow holding query, filter and sync status, plus the
 * repository's audit list and a filtered list derived from both. Any change to either source
 * recomputes the filtered list through combine. Construction starts a sync, and later calls run
 * the same path: it sets the syncing flag, calls the repository, stores the result message and
 * logs analytics events.
 */
package dev.fenleto.audit.ui.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import dev.fenleto.audit.core.analytics.AnalyticsTracker
import dev.fenleto.audit.data.local.entity.AuditEntity
import dev.fenleto.audit.data.repository.AuditRepository
import dev.fenleto.audit.data.repository.SyncResult
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class HomeViewModel @Inject constructor(
    private val repo: AuditRepository,
    private val analytics: AnalyticsTracker,
) : ViewModel() {

    private val _state = MutableStateFlow(HomeUiState())
    val state: StateFlow<HomeUiState> = _state.asStateFlow()

    /**
     * Starts as an empty list until the repository emits, and stops collecting 5 seconds after the
     * last subscriber leaves.
     */
    val all: StateFlow<List<AuditEntity>> = repo.observeAll()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // Audits narrowed by the selected status filter, then by the search query.
    val audits: StateFlow<List<AuditEntity>> = combine(all, _state) { list, s ->
        val byFilter = when (s.filter) {
            AuditFilter.ALL -> list
            // Status strings must match exactly, so a status outside these three, such as
            // "cancelled", appears only under ALL.
            AuditFilter.ASSIGNED -> list.filter { it.status == "assigned" }
            AuditFilter.IN_PROGRESS -> list.filter { it.status == "in_progress" }
            AuditFilter.COMPLETED -> list.filter { it.status == "completed" }
        }
        // Trimming first means a query of spaces counts as blank and returns the status-filtered
        // list unchanged.
        val q = s.query.trim().lowercase()
        if (q.isBlank()) byFilter
        else byFilter.filter {
            // A null city, chain or channel counts as no match rather than failing the search.
            it.pdvName.lowercase().contains(q) ||
                (it.pdvCity?.lowercase()?.contains(q) == true) ||
                it.clientName.lowercase().contains(q) ||
                (it.pdvChain?.lowercase()?.contains(q) == true) ||
                (it.pdvChannel?.lowercase()?.contains(q) == true)
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    init {
        sync()
    }

    fun onQueryChange(v: String) {
        // Each copy also recomputes the audits list, as does any other state change such as the
        // syncing flag.
        _state.value = _state.value.copy(query = v)
    }

    fun onFilterChange(f: AuditFilter) {
        _state.value = _state.value.copy(filter = f)
    }

    fun sync() {
        // Clearing the old message keeps a stale result from showing while the new sync runs.
        _state.value = _state.value.copy(isSyncing = true, lastSyncMessage = null)
        analytics.event("sync.started")
        viewModelScope.launch {
            // A new sync can start while one is still running; whichever finishes last sets
            // isSyncing and lastSyncMessage, so the flag may clear early.
            when (val r = repo.syncAssigned()) {
                is SyncResult.Success -> {
                    // On success, lastSyncMessage holds the count message, e.g. 3 audits give "3
                    // sincronizadas", so the UI shows it in the same slot as a failure.
                    _state.value = _state.value.copy(
                        isSyncing = false,
                        lastSyncMessage = "${r.count} sincronizadas",
                    )
                    analytics.event("sync.completed", mapOf("count" to r.count))
                }
                is SyncResult.Failure -> {
                    // The failure text is shown to the user and also sent to analytics.
                    _state.value = _state.value.copy(isSyncing = false, lastSyncMessage = r.message)
                    analytics.event("sync.failed", mapOf("message" to r.message))
                }
            }
        }
    }
}
