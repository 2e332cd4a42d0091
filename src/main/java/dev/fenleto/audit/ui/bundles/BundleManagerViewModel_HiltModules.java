package dev.fenleto.audit.ui.bundles;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BundleManagerViewModel_HiltModules {
  private BundleManagerViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * Adds BundleManagerViewModel to the map of ViewModel bindings, keyed by class name so the
     * class need not load at map build time.
     */
    @Binds
    @IntoMap
    @LazyClassKey(BundleManagerViewModel.class)
    public abstract ViewModel binds(BundleManagerViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Marks BundleManagerViewModel as present in the key map; the value is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(BundleManagerViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
