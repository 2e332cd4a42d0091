package dev.fenleto.audit.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * One catalogue SKU; brand and barcode (the EAN) may be absent.
 */
@Serializable
data class SkuDto(
    val id: Int,
    val code: String,
    val name: String,
    val brand: String? = null,
    val barcode: String? = null,
)
