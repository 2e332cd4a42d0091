package dev.fenleto.audit.data.edge

import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonObject

/**
 * Edge bundle access: lists the bundles an audit needs, manages their leases,
 * and runs edge inference against them.
 */
interface EdgeBundleManager {

    /** Bundles required for the audit. */
    suspend fun requiredBundles(auditId: Int): Result<List<RequiredBundle>>

    /** Confirm bundle ready and obtain a lease for it. */
    suspend fun ensureAvailable(bundleCode: String, auditId: Int): Result<BundleLease>

    /** Run edge inference against the bundled model. */
    suspend fun runEdge(
        bundleCode: String,
        photoFile: File,
        metadata: Map<String, String> = emptyMap(),
    ): Result<JsonObject>

    /** Lease keepalive. */
    suspend fun heartbeat(leaseId: String): Result<BundleLease>

    /** Revoke the lease held for a bundle. */
    suspend fun revoke(bundleCode: String)

    /** Status flow. */
    fun observeStatus(): Flow<List<BundleStatus>>

    /** Run edge inference against the given model file and manifest.
     * Fails unless the implementation overrides it. */
    suspend fun runWith(
        modelFile: File,
        runtimeKey: String,
        manifest: JsonObject,
        photoFile: File,
    ): Result<JsonObject> = Result.failure(
        UnsupportedOperationException("runWith not implemented by " + this::class.simpleName)
    )
}
