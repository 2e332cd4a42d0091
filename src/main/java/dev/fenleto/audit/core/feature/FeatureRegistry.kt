package dev.fenleto.audit.core.feature

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Aggregates every [Feature] registered via Hilt's multibinding set.
 * Adding a new feature = add a `@Binds @IntoSet` provider; registry picks it up.
 */
@Singleton
class FeatureRegistry @Inject constructor(
    private val features: Set<@JvmSuppressWildcards Feature>,
) {
    /**
     * Order follows the injected set's iteration order, not priority.
     */
    fun all(): List<FeatureManifest> = features.map { it.manifest }
    fun byType(type: FeatureType): List<FeatureManifest> =
        features.filter { it.manifest.type == type }.map { it.manifest }
    /**
     * If two features share an id, only the first one the set yields is returned.
     */
    fun byId(id: String): FeatureManifest? = features.firstOrNull { it.manifest.id == id }?.manifest
}
