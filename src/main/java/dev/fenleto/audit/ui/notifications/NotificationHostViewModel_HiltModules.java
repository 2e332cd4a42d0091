package dev.fenleto.audit.ui.notifications;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Registers NotificationHostViewModel under one class key, both in a key set map and in a
 * ViewModel map.
 */
public final class NotificationHostViewModel_HiltModules {
  private NotificationHostViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(NotificationHostViewModel.class)
    public static boolean provide() {
      // Always true; the map entry's key is what marks the class as present.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Exposes the concrete view model as a ViewModel under its class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(
        NotificationHostViewModel.class
    )
    public abstract ViewModel binds(NotificationHostViewModel notificationHostViewModel);
  }
}
