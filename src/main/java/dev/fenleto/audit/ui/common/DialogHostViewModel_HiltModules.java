package dev.fenleto.audit.ui.common;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DialogHostViewModel_HiltModules {
  private DialogHostViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * Adds DialogHostViewModel to the map of ViewModel bindings, keyed by class name so the class
     * need not load at map build time.
     */
    @Binds
    @IntoMap
    @LazyClassKey(DialogHostViewModel.class)
    public abstract ViewModel binds(DialogHostViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Marks DialogHostViewModel as present in the key map; the value is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(DialogHostViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
