package dev.fenleto.audit.data.edge

import java.time.Instant

/**
 * One bundle the server asks the device to have: its code and version,
 * the expected size and SHA-256 of the file, the runtime that executes
 * it, where to download it and when that requirement expires.
 */
data class RequiredBundle(
    val code: String,
    val version: String,
    val sizeBytes: Long,
    val sha256: String,
    val runtime: String,
    val downloadUrl: String,
    val expiresAt: Instant,
)
