package dev.fenleto.audit.ui.bundles;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class BundleManagerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BundleManagerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The holder class creates the instance lazily on first use, with class loading making it
    // thread-safe.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BundleManagerViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final BundleManagerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BundleManagerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
