/*
 * Installs the bindings of FramingModule into the application-wide SingletonComponent by including
 * that module.
 */
package dev.fenleto.audit.features.coach_framing;

@dagger.hilt.InstallIn(dagger.hilt.components.SingletonComponent.class)
@dagger.Module(includes = FramingModule.class)
public final class HiltWrapper_FramingModule {}
