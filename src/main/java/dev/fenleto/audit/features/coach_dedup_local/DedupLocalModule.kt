package dev.fenleto.audit.features.coach_dedup_local

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.multibindings.IntoSet
import dev.fenleto.audit.core.feature.Feature
import dev.fenleto.audit.core.ml.MlCapability

// === DEDUP LOCAL ===
// Compara perceptual hash local (sin red) con fotos recientes.
// Detecta cuando el usuario sube la misma foto dos veces o detecta fotos visualmente casi idénticas.

@InstallIn(SingletonComponent::class)
@Module
abstract class DedupLocalModule {
    /**
     * The same instance type is bound into both sets, so the checker is found both as an ML
     * capability and as a general feature.
     */
    @Binds @IntoSet abstract fun bindDedupCapability(impl: DedupLocalChecker): MlCapability
    /**
     * Removing either binding hides the checker from whichever consumer reads that set.
     */
    @Binds @IntoSet abstract fun bindDedupFeature(impl: DedupLocalChecker): Feature
}
