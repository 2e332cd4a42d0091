package dev.fenleto.audit.ui.settings;

public final class SettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must be SettingsViewModel's exact fully qualified name, or the key will not resolve.
   */
  public static String lazyClassKeyName = "dev.fenleto.audit.ui.settings.SettingsViewModel";

  // Holds a reference to the keyed type so it is kept together with its name.
  static SettingsViewModel keepFieldType;
}
