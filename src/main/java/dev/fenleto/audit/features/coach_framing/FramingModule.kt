/*
 * Adds FramingChecker to the MlCapability and Feature multibound sets. @DisableInstallInCheck
 * lifts Hilt's InstallIn requirement, so these bindings apply only where another module or
 * component includes this one.
 */
package dev.fenleto.audit.features.coach_framing

import dagger.Binds
import dagger.Module
import dagger.hilt.migration.DisableInstallInCheck
import dagger.multibindings.IntoSet
import dev.fenleto.audit.core.feature.Feature
import dev.fenleto.audit.core.ml.MlCapability

@DisableInstallInCheck
@Module
abstract class FramingModule {
    @Binds @IntoSet abstract fun bindFramingCapability(impl: FramingChecker): MlCapability
    @Binds @IntoSet abstract fun bindFramingFeature(impl: FramingChecker): Feature
}
