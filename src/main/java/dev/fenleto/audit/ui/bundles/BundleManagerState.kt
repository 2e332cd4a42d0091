/*
 * Immutable snapshot of the bundle screen: loading flag, bundle items and error text.
 */
package dev.fenleto.audit.ui.bundles

data class BundleManagerState(
    val loading: Boolean = false,
    val items: List<BundleUiItem> = emptyList(),
    val error: String? = null,
)
