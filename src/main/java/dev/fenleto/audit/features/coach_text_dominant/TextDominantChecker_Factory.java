/*
 * Builds TextDominantChecker objects that need an Android Context, taking the context from the
 * stored provider on each get call rather than when the factory is built.
 */
package dev.fenleto.audit.features.coach_text_dominant;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TextDominantChecker_Factory implements Factory<TextDominantChecker> {
  private final Provider<Context> contextProvider;

  public TextDominantChecker_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public TextDominantChecker get() {
    return newInstance(contextProvider.get());
  }

  /**
   * This factory carries a provider, so create allocates a new factory each time instead of
   * sharing one instance.
   */
  public static TextDominantChecker_Factory create(Provider<Context> contextProvider) {
    return new TextDominantChecker_Factory(contextProvider);
  }

  public static TextDominantChecker newInstance(Context context) {
    return new TextDominantChecker(context);
  }
}
