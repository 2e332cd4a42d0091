package dev.fenleto.audit.ui.home;

public final class HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must equal the name used by the binds key, so both maps share one key.
   */
  public static String lazyClassKeyName = "dev.fenleto.audit.ui.home.HomeViewModel";

  // Holds a reference to the keyed type so it is kept together with its name.
  static HomeViewModel keepFieldType;
}
