package dev.fenleto.audit.data.plan

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One question of a plan chapter; only id and type are required.
 */
@Serializable
data class AuditPlanQuestionDto(
    val id: String,
    val type: String,
    val label: String? = null,
    val required: Boolean = false,
    @SerialName("content_subtype") val contentSubtype: String? = null,
)
