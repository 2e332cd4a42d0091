/*
 * Home screen state: sync flag and message, search query, status filter.
 */
package dev.fenleto.audit.ui.home

data class HomeUiState(
    val isSyncing: Boolean = false,
    val lastSyncMessage: String? = null,
    val query: String = "",
    val filter: AuditFilter = AuditFilter.ALL,
)
