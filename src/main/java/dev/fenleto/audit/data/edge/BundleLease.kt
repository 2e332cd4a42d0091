/*
 * Holds a lease's identifier, activation token and expiry instant.
 */
package dev.fenleto.audit.data.edge

import java.time.Instant

data class BundleLease(
    val leaseId: String,
    val activationToken: String,
    val expiresAt: Instant,
)
