/*
 * Hilt module in the singleton component that adds FilesizeChecker to both the MlCapability and
 * the Feature multibound sets, so consumers of either set receive it.
 */
package dev.fenleto.audit.features.coach_filesize

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.multibindings.IntoSet
import dev.fenleto.audit.core.feature.Feature
import dev.fenleto.audit.core.ml.MlCapability

@InstallIn(SingletonComponent::class)
@Module
abstract class FilesizeModule {
    @Binds @IntoSet abstract fun bindFilesizeCapability(impl: FilesizeChecker): MlCapability
    @Binds @IntoSet abstract fun bindFilesizeFeature(impl: FilesizeChecker): Feature
}
