/*
 * Stands in for an edge bundle manager when none is configured. Audits see no required bundles and
 * an empty status list, every lease or inference call returns a failed Result instead of throwing,
 * and revoking does nothing.
 */
package dev.fenleto.audit.data.edge

import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.serialization.json.JsonObject

/**
 * No-op manager: reports no required bundles and fails every edge operation.
 */
@Singleton
class NoopEdgeBundleManager @Inject constructor() : EdgeBundleManager {
    /**
     * Callers that loop over required bundles get an empty list, so they never reach the ensure or
     * run steps.
     */
    override suspend fun requiredBundles(auditId: Int): Result<List<RequiredBundle>> =
        Result.success(emptyList())

    override suspend fun ensureAvailable(bundleCode: String, auditId: Int): Result<BundleLease> =
        Result.failure(UnsupportedOperationException("Edge bundles not configured in this build"))

    override suspend fun runEdge(bundleCode: String, photoFile: File, metadata: Map<String, String>): Result<JsonObject> =
        Result.failure(UnsupportedOperationException("Edge bundles not configured in this build"))

    override suspend fun heartbeat(leaseId: String): Result<BundleLease> =
        Result.failure(UnsupportedOperationException("Edge bundles not configured in this build"))

    /**
     * Nothing is ever leased, so there is nothing to release.
     */
    override suspend fun revoke(bundleCode: String) {}

    /**
     * Emits a single empty list and then completes.
     */
    override fun observeStatus(): Flow<List<BundleStatus>> = flowOf(emptyList())
}
