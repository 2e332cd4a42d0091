/*
 * Download preconditions; by default none is set: wifiOnly is false and both thresholds are null.
 */
package dev.fenleto.audit.data.edge

data class DownloadConstraints(
    val wifiOnly: Boolean = false,
    val minBatteryPct: Int? = null,
    val minStorageFreeMb: Long? = null,
)
