/*
 * Models a project's SKU catalog, serialized with the key project_id for projectId.
 */
package dev.fenleto.audit.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An absent skus field decodes as an empty list, and count is never compared with it.
 */
@Serializable
data class SkuCatalogDto(
    @SerialName("project_id") val projectId: Int,
    val count: Int,
    val skus: List<SkuDto> = emptyList(),
)
