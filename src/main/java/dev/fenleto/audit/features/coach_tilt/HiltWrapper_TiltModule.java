/*
 * Installs TiltModule into SingletonComponent so its bindings are visible application-wide.
 */
package dev.fenleto.audit.features.coach_tilt;

@dagger.hilt.InstallIn(dagger.hilt.components.SingletonComponent.class)
@dagger.Module(includes = TiltModule.class)
public final class HiltWrapper_TiltModule {}
