package dev.fenleto.audit.ui.notifications;

import dagger.internal.Factory;

/**
 * Supplies the constant marker value from KeyModule as a Factory of Boolean.
 */
public final class NotificationHostViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static NotificationHostViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    // Always returns the same shared instance; the factory holds no state, so one copy is enough.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return NotificationHostViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom: the instance is created only on first use of create(), and class loading makes
   * that thread safe.
   */
  private static final class InstanceHolder {
    private static final NotificationHostViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NotificationHostViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
