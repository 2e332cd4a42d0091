/*
 * Adds DarkFrameChecker to the singleton component's multibound sets of MlCapability and of
 * Feature.
 */
package dev.fenleto.audit.features.coach_dark_frame

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.multibindings.IntoSet
import dev.fenleto.audit.core.feature.Feature
import dev.fenleto.audit.core.ml.MlCapability

@InstallIn(SingletonComponent::class)
@Module
abstract class DarkFrameModule {

    @Binds @IntoSet
    abstract fun bindDarkFrameCapability(impl: DarkFrameChecker): MlCapability

    /**
     * Consumers injecting the Feature set receive it through this binding as well.
     */
    @Binds @IntoSet
    abstract fun bindDarkFrameFeature(impl: DarkFrameChecker): Feature
}
