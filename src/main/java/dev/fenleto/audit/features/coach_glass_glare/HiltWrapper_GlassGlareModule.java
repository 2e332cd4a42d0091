/*
 * Pulls GlassGlareModule into SingletonComponent so its bindings resolve from the application-wide
 * graph.
 */
package dev.fenleto.audit.features.coach_glass_glare;

@dagger.hilt.InstallIn(dagger.hilt.components.SingletonComponent.class)
@dagger.Module(includes = GlassGlareModule.class)
public final class HiltWrapper_GlassGlareModule {}
