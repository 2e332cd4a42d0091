package dev.fenleto.audit.ui.profile;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Pairs a marker map entry with a ViewModel map entry, both keyed by ProfileViewModel.
 */
public final class ProfileViewModel_HiltModules {
  private ProfileViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ProfileViewModel.class)
    public static boolean provide() {
      // The value is constant and true; only the key carries meaning.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Makes ProfileViewModel retrievable as a ViewModel through its class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(
        ProfileViewModel.class
    )
    public abstract ViewModel binds(ProfileViewModel profileViewModel);
  }
}
