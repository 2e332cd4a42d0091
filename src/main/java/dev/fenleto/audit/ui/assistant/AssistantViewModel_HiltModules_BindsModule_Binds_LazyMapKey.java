package dev.fenleto.audit.ui.assistant;

public final class AssistantViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static AssistantViewModel keepFieldType;

  /**
   * Must equal the fully qualified name of AssistantViewModel; a rename of the class has to be
   * reflected here or the lazy key lookup will not match.
   */
  public static String lazyClassKeyName = "dev.fenleto.audit.ui.assistant.AssistantViewModel";
}
