package dev.fenleto.audit.ui.notifications;

public final class NotificationHostViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal the binds key's name so both entries refer to the same class.
   */
  public static String lazyClassKeyName = "dev.fenleto.audit.ui.notifications.NotificationHostViewModel";

  // Holds a reference to the keyed type so it is kept together with its name.
  static NotificationHostViewModel keepFieldType;
}
