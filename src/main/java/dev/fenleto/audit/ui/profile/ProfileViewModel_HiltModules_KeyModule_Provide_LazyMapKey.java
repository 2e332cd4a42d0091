package dev.fenleto.audit.ui.profile;

public final class ProfileViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Has to stay identical to the binds module's key name.
   */
  public static String lazyClassKeyName = "dev.fenleto.audit.ui.profile.ProfileViewModel";

  // Holds a reference to the keyed type so it is kept together with its name.
  static ProfileViewModel keepFieldType;
}
