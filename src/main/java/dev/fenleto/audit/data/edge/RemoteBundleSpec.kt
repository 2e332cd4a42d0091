package dev.fenleto.audit.data.edge

/**
 * Describes a bundle that can be downloaded from the server.
 */
data class RemoteBundleSpec(
    val bundleId: String,
    val downloadUrl: String,
    val sha256: String,
    val sizeBytes: Long? = null,
    val constraints: DownloadConstraints? = null,
)
