package dev.fenleto.audit.ui.audit;

import dagger.internal.Factory;

/**
 * Shared singleton factory; get() always yields true through KeyModule.provide().
 */
public final class AuditExecutionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AuditExecutionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return AuditExecutionViewModel_HiltModules_KeyModule_ProvideFactory.InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AuditExecutionViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final AuditExecutionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AuditExecutionViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
