package dev.fenleto.audit.data.plan

import kotlinx.serialization.Serializable

/**
 * 1 つの bundle に対応する表示情報。
 */
@Serializable
data class BundleDisplayDto(
  val name: String,
  val description: String? = null,
  val category: String? = null,
  val icon: String? = null,
)
