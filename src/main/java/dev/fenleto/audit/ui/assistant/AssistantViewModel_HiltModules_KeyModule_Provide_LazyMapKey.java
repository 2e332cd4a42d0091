package dev.fenleto.audit.ui.assistant;

public final class AssistantViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static AssistantViewModel keepFieldType;

  /**
   * Must stay identical to the key name in the BindsModule key class for the same view model.
   */
  public static String lazyClassKeyName = "dev.fenleto.audit.ui.assistant.AssistantViewModel";
}
