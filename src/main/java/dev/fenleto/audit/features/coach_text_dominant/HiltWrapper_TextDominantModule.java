/*
 * Adds TextDominantModule to the SingletonComponent graph by including it in this installed
 * module.
 */
package dev.fenleto.audit.features.coach_text_dominant;

@dagger.hilt.InstallIn(dagger.hilt.components.SingletonComponent.class)
@dagger.Module(includes = TextDominantModule.class)
public final class HiltWrapper_TextDominantModule {}
