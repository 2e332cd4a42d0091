/*
 * Watches the pending-photo list and reloads the audit detail into the view model's state whenever
 * the number of synced photos reaches a new high.
 */
package dev.fenleto.audit.ui.audit

import dev.fenleto.audit.data.local.entity.PendingPhotoEntity

import kotlinx.coroutines.flow.FlowCollector

internal class UploadProgressCollector(
    private val viewModel: AuditExecutionViewModel,
) : FlowCollector<List<PendingPhotoEntity>> {
    /**
     * This is only raised, never lowered, so a drop in the count is ignored.
     */
    private var prevUploaded = 0

    override suspend fun emit(list: List<PendingPhotoEntity>) {
        val uploaded = list.count { it.state == "synced" }
        // Refresh the audit detail only when more photos have finished uploading
        if (uploaded > prevUploaded) {
            prevUploaded = uploaded
            // If the fetch fails, the count stays raised, so that progress does not trigger
            // another refresh.
            runCatching { viewModel.audits.fetchDetail(viewModel.auditId) }
                .onSuccess { dto ->
                    viewModel._state.value = viewModel._state.value.copy(
                        detail = dto,
                    )
                }
        }
    }
}
