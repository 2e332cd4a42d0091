package dev.fenleto.audit.ui.profile;

public final class ProfileViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Has to match ProfileViewModel's fully qualified name exactly for the lazy key lookup to work.
   */
  public static String lazyClassKeyName = "dev.fenleto.audit.ui.profile.ProfileViewModel";

  // Holds a reference to the keyed type so it is kept together with its name.
  static ProfileViewModel keepFieldType;
}
