/*
 * Holds a survey template as a data class that kotlinx.serialization can encode and decode.
 */
package dev.fenleto.audit.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Only id and name lack defaults, so a missing version reads as 1.
 */
@Serializable
data class SurveyTemplateDto(
    val id: String,
    val version: Int = 1,
    val name: String,
    val description: String? = null,
    val client: ClientDto? = null,
    val settings: TemplateSettingsDto = TemplateSettingsDto(),
    val irt: IrtConfigDto? = null,
    val chapters: List<ChapterDto> = emptyList(),
)
