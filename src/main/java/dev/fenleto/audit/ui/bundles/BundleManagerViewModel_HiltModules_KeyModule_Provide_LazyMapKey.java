package dev.fenleto.audit.ui.bundles;

@SuppressWarnings("deprecation")
public final class BundleManagerViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Holds the key class as a field type so its name in the string below stays tied to the class.
   */
  static BundleManagerViewModel keepFieldType;

  public static String lazyClassKeyName = "dev.fenleto.audit.ui.bundles.BundleManagerViewModel";
}
