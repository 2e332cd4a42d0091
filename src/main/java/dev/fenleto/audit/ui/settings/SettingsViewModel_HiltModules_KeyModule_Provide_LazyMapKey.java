package dev.fenleto.audit.ui.settings;

public final class SettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must stay identical to the binds key name so that both maps agree.
   */
  public static String lazyClassKeyName = "dev.fenleto.audit.ui.settings.SettingsViewModel";

  // Holds a reference to the keyed type so it is kept together with its name.
  static SettingsViewModel keepFieldType;
}
