/*
 * Serializable chapter record that carries its nested questions for decoding.
 */
package dev.fenleto.audit.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent optional keys take their defaults: null, or no questions.
 */
@Serializable
data class ChapterDto(
    val id: String,
    val title: String,
    val description: String? = null,
    @SerialName("category_label") val categoryLabel: String? = null,
    val questions: List<QuestionDto> = emptyList(),
)
