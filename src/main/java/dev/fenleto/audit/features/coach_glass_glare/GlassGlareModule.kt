/*
 * Registers GlassGlareChecker into both the MlCapability and Feature multibound sets.
 * DisableInstallInCheck exempts the module from Hilt's InstallIn requirement, so these bindings
 * apply only where a component includes the module explicitly.
 */
package dev.fenleto.audit.features.coach_glass_glare

import dagger.Binds
import dagger.Module
import dagger.hilt.migration.DisableInstallInCheck
import dagger.multibindings.IntoSet

import dev.fenleto.audit.core.feature.Feature
import dev.fenleto.audit.core.ml.MlCapability

@DisableInstallInCheck
@Module
abstract class GlassGlareModule {

    @Binds @IntoSet
    abstract fun bindGlareCapability(impl: GlassGlareChecker): MlCapability

    @Binds @IntoSet
    abstract fun bindGlareFeature(impl: GlassGlareChecker): Feature
}
