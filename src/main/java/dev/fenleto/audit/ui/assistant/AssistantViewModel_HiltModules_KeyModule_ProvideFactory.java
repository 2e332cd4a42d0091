package dev.fenleto.audit.ui.assistant;

import dagger.internal.Factory;

/**
 * Shared singleton factory; get() always returns true by delegating to KeyModule.provide().
 */
public final class AssistantViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AssistantViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return AssistantViewModel_HiltModules_KeyModule_ProvideFactory.InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AssistantViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final AssistantViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AssistantViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
