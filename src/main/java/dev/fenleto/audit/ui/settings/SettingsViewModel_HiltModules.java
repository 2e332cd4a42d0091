package dev.fenleto.audit.ui.settings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Registers SettingsViewModel under one class key in two maps: a boolean marker and the ViewModel
 * binding.
 */
public final class SettingsViewModel_HiltModules {
  private SettingsViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SettingsViewModel.class)
    public static boolean provide() {
      // Always true; the presence of the key is what is read.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the concrete class as a ViewModel so that it can be found by its class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(
        SettingsViewModel.class
    )
    public abstract ViewModel binds(SettingsViewModel settingsViewModel);
  }
}
