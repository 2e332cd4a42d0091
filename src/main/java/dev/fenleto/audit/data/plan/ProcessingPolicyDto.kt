package dev.fenleto.audit.data.plan

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/** Processing policy of a plan; JSON keys are snake_case. */
@Serializable
data class ProcessingPolicyDto(
    @SerialName("on_fail") val onFail: String? = null,
    val severity: String? = null,
    @SerialName("min_battery_pct") val minBatteryPct: Int? = null,
    @SerialName("wifi_only") val wifiOnly: Boolean? = null,
    @SerialName("threshold_field") val thresholdField: String? = null,
    @SerialName("threshold_op") val thresholdOp: String? = null,
    @SerialName("threshold_value") val thresholdValue: JsonElement? = null,
)
