/*
 * Keeps each project's SKU catalogue in memory, indexed by barcode and by code, so scans resolve
 * without a network call. ensureLoaded must run first: lookups return null until it stores a
 * catalogue, and it refetches only when the entry is missing or an hour old. clear drops every
 * project.
 */
package dev.fenleto.audit.data.repository

import dev.fenleto.audit.data.remote.api.AuditApi
import dev.fenleto.audit.data.remote.dto.SkuDto
import javax.inject.Inject
import javax.inject.Singleton

/** Local cache of the SKU catalogue for EAN scanning. 1h TTL in memory; refresh on demand. */
@Singleton
class SkuRepository @Inject constructor(
    private val api: AuditApi,
) {
    private data class CachedCatalog(
        val byEan: Map<String, SkuDto>,
        val byCode: Map<String, SkuDto>,
        val fetchedAt: Long,
    )

    private val cache = mutableMapOf<Int, CachedCatalog>()
    private val TTL_MS = 60L * 60L * 1000L // 1h

    /**
     * A failed fetch comes back as a failed Result and leaves any earlier entry in place.
     */
    suspend fun ensureLoaded(projectId: Int): Result<Unit> = runCatching {
        val cached = cache[projectId]
        // An entry fetched 3,600,000 ms ago or more counts as stale.
        if (cached == null || System.currentTimeMillis() - cached.fetchedAt >= TTL_MS) {
            val resp = api.getSkuCatalog(projectId)
            // Null or blank barcodes are left out of byEan; on duplicate keys associateBy keeps
            // the last SKU.
            cache[projectId] = CachedCatalog(
                byEan = resp.skus.filter { !it.barcode.isNullOrBlank() }.associateBy { it.barcode!! },
                byCode = resp.skus.associateBy { it.code },
                fetchedAt = System.currentTimeMillis(),
            )
        }
    }

    fun lookupByEan(projectId: Int, ean: String): SkuDto? =
        cache[projectId]?.byEan?.get(ean)

    fun lookupByCode(projectId: Int, code: String): SkuDto? =
        cache[projectId]?.byCode?.get(code)

    /**
     * Also true for a stale entry, since the TTL is not checked.
     */
    fun isLoaded(projectId: Int): Boolean = cache.containsKey(projectId)

    /** Forces invalidation. */
    fun clear() {
        cache.clear()
    }
}
