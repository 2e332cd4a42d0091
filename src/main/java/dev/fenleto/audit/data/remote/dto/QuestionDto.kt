/*
 * Holds one question decoded with kotlinx.serialization, mapping snake_case JSON keys such as
 * min_photos onto camelCase properties.
 */
package dev.fenleto.audit.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id, type and label lack defaults, so JSON missing any of them fails to decode; absent
 * optional keys become null, false, an empty options list or the layout "series".
 */
@Serializable
data class QuestionDto(
    val id: String,
    val type: String,
    val label: String,
    val placeholder: String? = null,
    val required: Boolean = false,
    val min: Double? = null,
    val max: Double? = null,
    @SerialName("min_photos") val minPhotos: Int? = null,
    @SerialName("max_photos") val maxPhotos: Int? = null,
    @SerialName("category_label") val categoryLabel: String? = null,
    @SerialName("content_subtype") val contentSubtype: String? = null,
    @SerialName("auto_extract_skus") val autoExtractSkus: Boolean = false,
    val layout: String = "series",
    @SerialName("matrix_rows") val matrixRows: Int? = null,
    @SerialName("matrix_cols") val matrixCols: Int? = null,
    val options: List<OptionDto> = emptyList(),
    @SerialName("depends_on") val dependsOn: DependsOnDto? = null,
)
