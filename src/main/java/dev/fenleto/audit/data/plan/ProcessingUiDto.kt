/*
 * Serializable display options decoded from snake_case JSON keys, mapped to camelCase properties.
 */
package dev.fenleto.audit.data.plan

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so missing keys decode to false flags and null toast texts.
 */
@Serializable
data class ProcessingUiDto(
    @SerialName("show_progress") val showProgress: Boolean = false,
    @SerialName("show_result_toast") val showResultToast: Boolean = false,
    @SerialName("toast_on_fail") val toastOnFail: String? = null,
    @SerialName("toast_on_success") val toastOnSuccess: String? = null,
)
