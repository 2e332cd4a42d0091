package dev.fenleto.audit.data.plan

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Conditions that apply to downloading a bundle. */
@Serializable
data class BundleDownloadConstraintsDto(
    @SerialName("wifi_only") val wifiOnly: Boolean = false,
    @SerialName("min_battery_pct") val minBatteryPct: Int? = null,
    @SerialName("min_storage_free_mb") val minStorageFreeMb: Long? = null,
)
