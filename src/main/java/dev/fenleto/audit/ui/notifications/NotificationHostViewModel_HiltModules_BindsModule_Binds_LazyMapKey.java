package dev.fenleto.audit.ui.notifications;

public final class NotificationHostViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must spell the fully qualified class name exactly, since the key is resolved by this string.
   */
  public static String lazyClassKeyName = "dev.fenleto.audit.ui.notifications.NotificationHostViewModel";

  // Holds a reference to the keyed type so it is kept together with its name.
  static NotificationHostViewModel keepFieldType;
}
