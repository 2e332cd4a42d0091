/*
 * Converts a plan's bundle DTO into a UI item, choosing its initial status from the URL scheme and
 * from whether a cached file exists.
 */
package dev.fenleto.audit.ui.bundles

import dev.fenleto.audit.data.edge.DownloadConstraints
import dev.fenleto.audit.data.edge.RemoteBundleDownloader
import dev.fenleto.audit.data.plan.RequiredBundleDto

internal fun RequiredBundleDto.toUi(downloader: RemoteBundleDownloader): BundleUiItem {
    val isAsset = downloadUrl.startsWith("asset://")
    val status = when {
        isAsset -> BundleUiStatus.AssetEmbedded
        else -> {
            val f = downloader.cachedFile(id)
            if (f.exists()) BundleUiStatus.Cached(f.length()) else BundleUiStatus.NotCached
        }
    }
    return BundleUiItem(
        id = id,
        spec = spec,
        runtime = runtime,
        sizeBytes = sizeBytes,
        sha256 = sha256,
        downloadUrl = downloadUrl,
        required = required,
        note = note,
        constraints = downloadConstraints?.let {
            // Constraints are copied field by field and stay null when the DTO has none. The
            // display name falls back to the bundle id.
            DownloadConstraints(
                wifiOnly = it.wifiOnly,
                minBatteryPct = it.minBatteryPct,
                minStorageFreeMb = it.minStorageFreeMb,
            )
        },
        status = status,
        displayName = display?.name ?: id,
        displayDescription = display?.description,
        displayCategory = display?.category,
    )
}
