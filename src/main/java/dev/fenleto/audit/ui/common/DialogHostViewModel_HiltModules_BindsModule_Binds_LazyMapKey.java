package dev.fenleto.audit.ui.common;

@SuppressWarnings("deprecation")
public final class DialogHostViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Holds the key class as a field type so its name in the string below stays tied to the class.
   */
  static DialogHostViewModel keepFieldType;

  public static String lazyClassKeyName = "dev.fenleto.audit.ui.common.DialogHostViewModel";
}
