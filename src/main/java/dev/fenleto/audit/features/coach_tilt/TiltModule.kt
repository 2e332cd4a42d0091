/*
 * Contributes TiltChecker to two Dagger multibinding sets, the MlCapability set and the Feature
 * set, each through its own IntoSet binding.
 */
package dev.fenleto.audit.features.coach_tilt

import dagger.Binds
import dagger.Module
import dagger.hilt.migration.DisableInstallInCheck
import dagger.multibindings.IntoSet

import dev.fenleto.audit.core.feature.Feature
import dev.fenleto.audit.core.ml.MlCapability

@DisableInstallInCheck
@Module
abstract class TiltModule {
    @Binds @IntoSet abstract fun bindTiltCapability(impl: TiltChecker): MlCapability
    @Binds @IntoSet abstract fun bindTiltFeature(impl: TiltChecker): Feature
}
