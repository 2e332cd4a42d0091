package dev.fenleto.audit.ui.bundles

/**
 * UI cache state of a bundle; a when over it is exhaustive, so adding a subclass requires handling
 * it at every such when.
 */
sealed class BundleUiStatus {
    /** Bundle shipped as an app asset; nothing to download. */
    data object AssetEmbedded : BundleUiStatus()

    /** Not yet downloaded. */
    data object NotCached : BundleUiStatus()

    /** Downloading right now. */
    data class Downloading(
        val progress: Float,
        val bytesDownloaded: Long,
        val totalBytes: Long,
    ) : BundleUiStatus()

    /** Downloaded and cached. */
    data class Cached(val sizeBytes: Long) : BundleUiStatus()

    /** Last download attempt failed with [message]. */
    data class Failed(val message: String) : BundleUiStatus()
}
