package dev.fenleto.audit.ui.audit;

public final class AuditExecutionViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static AuditExecutionViewModel keepFieldType;

  /**
   * Must equal the fully qualified name of AuditExecutionViewModel, or the lazy key lookup will
   * not match after a rename.
   */
  public static String lazyClassKeyName = "dev.fenleto.audit.ui.audit.AuditExecutionViewModel";
}
