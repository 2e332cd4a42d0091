package dev.fenleto.audit.data.plan

import kotlinx.serialization.Serializable

/**
 * Display information for one bundle.
 */
@Serializable
data class BundleDisplayDto(
  val name: String,
  val description: String? = null,
  val category: String? = null,
  val icon: String? = null,
)
