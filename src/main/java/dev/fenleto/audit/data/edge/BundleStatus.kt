/*
 * Models a bundle's state as a closed set of cases, each carrying a code, so a when over
 * BundleStatus can cover every case without an else branch.
 */
package dev.fenleto.audit.data.edge

import java.time.Instant

sealed class BundleStatus {
    abstract val code: String

    data class Missing(override val code: String) : BundleStatus()
    data class Downloading(override val code: String, val progress: Float) : BundleStatus()
    /**
     * Only Ready carries a size and an expiry time.
     */
    data class Ready(override val code: String, val sizeBytes: Long, val expiresAt: Instant) : BundleStatus()
    data class Expired(override val code: String) : BundleStatus()
    data class Failed(override val code: String, val reason: String) : BundleStatus()
    data class Revoked(override val code: String) : BundleStatus()
}
