/*
 * Registers ScreenCaptureChecker into the MlCapability and Feature multibound sets. Because of
 * DisableInstallInCheck, Hilt does not demand InstallIn, so a component must include this module
 * for either binding to appear.
 */
package dev.fenleto.audit.features.coach_screen_capture

import dagger.Binds
import dagger.Module
import dagger.hilt.migration.DisableInstallInCheck
import dagger.multibindings.IntoSet

import dev.fenleto.audit.core.feature.Feature
import dev.fenleto.audit.core.ml.MlCapability

@DisableInstallInCheck
@Module
abstract class ScreenCaptureModule {

    @Binds @IntoSet
    abstract fun bindScreenCaptureCapability(impl: ScreenCaptureChecker): MlCapability

    @Binds @IntoSet
    abstract fun bindScreenCaptureFeature(impl: ScreenCaptureChecker): Feature
}
