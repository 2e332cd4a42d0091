package dev.fenleto.audit.ui.home;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Holds two modules that register HomeViewModel under the same class key in two separate maps.
 */
public final class HomeViewModel_HiltModules {
  private HomeViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(HomeViewModel.class)
    public static boolean provide() {
      // The value is always true; only the key's presence in the map matters.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binding to ViewModel lets a map look up HomeViewModel by class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(
        HomeViewModel.class
    )
    public abstract ViewModel binds(HomeViewModel homeViewModel);
  }
}
