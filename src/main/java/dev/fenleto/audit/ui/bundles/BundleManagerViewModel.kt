/*
 * Holds the bundle screen state as a StateFlow and drives it from the audit plan and the remote
 * downloader. reload rebuilds the whole item list from the plan's required bundles. download and
 * delete change a single item's status. Every per-item change goes through updateItem, so progress
 * callbacks and final results edit the shared list by id.
 */
package dev.fenleto.audit.ui.bundles

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import dev.fenleto.audit.data.edge.DownloadResult
import dev.fenleto.audit.data.edge.RemoteBundleDownloader
import dev.fenleto.audit.data.edge.RemoteBundleSpec
import dev.fenleto.audit.data.plan.AuditPlanRepository
import dev.fenleto.audit.data.plan.AuditPlanRunner
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class BundleManagerViewModel @Inject constructor(
    private val planRepo: AuditPlanRepository,
    private val planRunner: AuditPlanRunner,
    private val downloader: RemoteBundleDownloader,
) : ViewModel() {

    /**
     * Starts with loading set to true, so the screen shows a loading state until the reload
     * launched from init publishes either items or an error.
     */
    private val _state = MutableStateFlow(BundleManagerState(loading = true))
    val state: StateFlow<BundleManagerState> = _state.asStateFlow()

    init {
        reload()
    }

    /** Re-lee el plan (no vuelve a descargar) y recalcula el estado de cada bundle. */
    fun reload() {
        // Each run replaces the whole state and recomputes every status from the cache on disk. An
        // exception from loadDemoPlan is swallowed by runCatching and is treated like a missing
        // demo plan.
        viewModelScope.launch {
            // Prefiere el plan demo; si falla, cae al plan activo.
            val plan = runCatching { planRepo.loadDemoPlan() }.getOrNull()
                ?: planRunner.activePlan()   // null si nada cargado
                ?: run {
                    _state.value = BundleManagerState(loading = false, error = "No hay AuditPlan cargado")
                    return@launch
                }
            _state.value = BundleManagerState(
                loading = false,
                items = plan.bundlesRequired.map { it.toUi(downloader) },
            )
        }
    }

    /** Descarga/verifica un bundle REMOTO con progreso. No-op si no existe o ya se está bajando. */
    fun download(bundleId: String) {
        // Reads the current snapshot; an unknown id returns without changing any state.
        val item = _state.value.items.firstOrNull { it.id == bundleId } ?: return
        if (item.status is BundleUiStatus.Downloading) return
        updateItem(bundleId) {
            // The item is marked as Downloading before the coroutine starts, so a repeated call
            // stops at the check above. Total falls back to 0 when the size is unknown.
            it.copy(status = BundleUiStatus.Downloading(0f, 0L, item.sizeBytes ?: 0L))
        }

        viewModelScope.launch {
            val spec = RemoteBundleSpec(
                bundleId = item.id,
                downloadUrl = item.downloadUrl,
                sha256 = item.sha256,
                sizeBytes = item.sizeBytes,
                constraints = item.constraints,
            )
            val result = downloader.ensure(spec) { copied, total ->
                val pct = if (total > 0) (copied.toFloat() / total.toFloat()) else 0f
                updateItem(bundleId) {
                    it.copy(status = BundleUiStatus.Downloading(pct, copied, total))
                }
            }
            // Both cache outcomes report the file's length, or 0 when the result has no file. Each
            // failure becomes Failed with a readable message.
            updateItem(bundleId) {
                it.copy(
                    status = when (result) {
                        is DownloadResult.AlreadyCached,
                        is DownloadResult.Downloaded -> BundleUiStatus.Cached(result.file?.length() ?: 0L)
                        is DownloadResult.ConstraintViolated -> BundleUiStatus.Failed(result.reason)
                        is DownloadResult.HashMismatch -> BundleUiStatus.Failed("SHA256 no coincide")
                        is DownloadResult.NetworkError -> BundleUiStatus.Failed("Red: ${result.message}")
                    },
                )
            }
        }
    }

    /** Borra un bundle remoto (libera espacio). */
    fun delete(bundleId: String) {
        downloader.delete(bundleId)
        updateItem(bundleId) { it.copy(status = BundleUiStatus.NotCached) }
    }

    private fun updateItem(id: String, transform: (BundleUiItem) -> BundleUiItem) {
        // update applies the transform to the latest state, not to a stale copy. Items with other
        // ids are kept as they are, and an unknown id leaves the list unchanged.
        _state.update { cur ->
            cur.copy(items = cur.items.map { if (it.id == id) transform(it) else it })
        }
    }
}
