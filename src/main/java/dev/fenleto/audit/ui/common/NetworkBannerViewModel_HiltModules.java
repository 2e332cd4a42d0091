package dev.fenleto.audit.ui.common;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class NetworkBannerViewModel_HiltModules {
  private NetworkBannerViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * Adds NetworkBannerViewModel to the map of ViewModel bindings, keyed by class name so the
     * class need not load at map build time.
     */
    @Binds
    @IntoMap
    @LazyClassKey(NetworkBannerViewModel.class)
    public abstract ViewModel binds(NetworkBannerViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Marks NetworkBannerViewModel as present in the key map; the value is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(NetworkBannerViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
