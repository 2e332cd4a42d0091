package dev.fenleto.audit.ui.bundles

import dev.fenleto.audit.data.edge.DownloadConstraints

/** Bundle row with its display text and current cache state. */
data class BundleUiItem(
    val id: String,
    val spec: String?,
    val runtime: String?,
    val sizeBytes: Long?,
    val sha256: String,
    val downloadUrl: String,
    val required: Boolean,
    val note: String?,
    val constraints: DownloadConstraints?,

    val status: BundleUiStatus,

    // Display fields; description and category are optional.
    val displayName: String,
    val displayDescription: String? = null,
    val displayCategory: String? = null,
)
