package dev.fenleto.audit.ui.home;

public final class HomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must match the fully qualified name of HomeViewModel exactly, or the lazy key will not
   * resolve.
   */
  public static String lazyClassKeyName = "dev.fenleto.audit.ui.home.HomeViewModel";

  // Holds a reference to the keyed type so it is kept together with its name.
  static HomeViewModel keepFieldType;
}
