package dev.fenleto.audit.ui.audit;

public final class AuditExecutionViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static AuditExecutionViewModel keepFieldType;

  /**
   * Must stay identical to the key name in the BindsModule key class for this view model.
   */
  public static String lazyClassKeyName = "dev.fenleto.audit.ui.audit.AuditExecutionViewModel";
}
