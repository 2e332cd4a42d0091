/*
 * Registers BrightnessChecker in two Hilt multibound sets of the singleton component, once as an
 * MlCapability and once as a Feature.
 */
package dev.fenleto.audit.features.coach_brightness

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.multibindings.IntoSet
import dev.fenleto.audit.core.feature.Feature
import dev.fenleto.audit.core.ml.MlCapability

/**
 * Bindea BrightnessChecker como MlCapability Y como Feature.
 */
@InstallIn(SingletonComponent::class)
@Module
abstract class BrightnessModule {

    @Binds @IntoSet
    abstract fun bindBrightnessCapability(impl: BrightnessChecker): MlCapability

    /**
     * This binding makes the checker visible to consumers of the Feature set.
     */
    @Binds @IntoSet
    abstract fun bindBrightnessFeature(impl: BrightnessChecker): Feature
}
