/*
 * Serializable plan chapter; id and title are required, while subtitle, category and questions
 * default to null or an empty list when absent.
 */
package dev.fenleto.audit.data.plan

import kotlinx.serialization.Serializable

@Serializable
data class AuditPlanChapterDto(
    val id: String,
    val title: String,
    val subtitle: String? = null,
    val category: String? = null,
    val questions: List<AuditPlanQuestionDto> = emptyList(),
)
