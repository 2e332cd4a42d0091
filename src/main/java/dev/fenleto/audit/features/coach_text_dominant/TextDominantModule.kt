/*
 * Adds the same TextDominantChecker to both the Feature and MlCapability multibound sets. With
 * @DisableInstallInCheck, this module applies only where another module or component includes it.
 */
package dev.fenleto.audit.features.coach_text_dominant

import dagger.Binds
import dagger.Module
import dagger.hilt.migration.DisableInstallInCheck
import dagger.multibindings.IntoSet
import dev.fenleto.audit.core.feature.Feature
import dev.fenleto.audit.core.ml.MlCapability

@DisableInstallInCheck
@Module
abstract class TextDominantModule {

    @Binds
    @IntoSet
    abstract fun bindTextDominantFeature(impl: TextDominantChecker): Feature

    @Binds
    @IntoSet
    abstract fun bindTextDominantCapability(impl: TextDominantChecker): MlCapability
}
