package dev.fenleto.audit.ui.auth;

@SuppressWarnings("deprecation")
public final class LoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Holds the key class as a field type so its name in the string below stays tied to the class.
   */
  static LoginViewModel keepFieldType;

  public static String lazyClassKeyName = "dev.fenleto.audit.ui.auth.LoginViewModel";
}
