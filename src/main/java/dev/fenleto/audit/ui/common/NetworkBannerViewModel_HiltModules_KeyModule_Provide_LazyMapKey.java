package dev.fenleto.audit.ui.common;

@SuppressWarnings("deprecation")
public final class NetworkBannerViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Holds the key class as a field type so its name in the string below stays tied to the class.
   */
  static NetworkBannerViewModel keepFieldType;

  public static String lazyClassKeyName = "dev.fenleto.audit.ui.common.NetworkBannerViewModel";
}
