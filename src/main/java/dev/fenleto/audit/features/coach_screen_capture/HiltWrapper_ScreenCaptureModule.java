/*
 * Includes ScreenCaptureModule and installs it in SingletonComponent, which exposes its bindings
 * application-wide.
 */
package dev.fenleto.audit.features.coach_screen_capture;

@dagger.hilt.InstallIn(dagger.hilt.components.SingletonComponent.class)
@dagger.Module(includes = ScreenCaptureModule.class)
public final class HiltWrapper_ScreenCaptureModule {}
