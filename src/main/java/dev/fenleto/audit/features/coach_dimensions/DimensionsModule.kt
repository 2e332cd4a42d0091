package dev.fenleto.audit.features.coach_dimensions

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.multibindings.IntoSet
import dev.fenleto.audit.core.feature.Feature
import dev.fenleto.audit.core.ml.MlCapability

// === DIMENSIONS ===
// Verifica resolución mínima (la foto debe ser al menos 800x600 o configurable).

@InstallIn(SingletonComponent::class)
@Module
abstract class DimensionsModule {
    /**
     * Bound into both multibound sets so the checker runs as an ML capability and is also listed
     * as a feature.
     */
    @Binds @IntoSet abstract fun bindDimensionsCapability(impl: DimensionsChecker): MlCapability
    @Binds @IntoSet abstract fun bindDimensionsFeature(impl: DimensionsChecker): Feature
}
