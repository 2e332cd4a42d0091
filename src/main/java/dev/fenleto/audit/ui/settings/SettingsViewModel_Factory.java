/*
 * Assembles SettingsViewModel objects from three feature dependencies: a registry, a config and a
 * flags object. Each is resolved from its own provider whenever get runs.
 */
package dev.fenleto.audit.ui.settings;

import dagger.internal.Factory;

import dev.fenleto.audit.core.feature.FeatureConfig;
import dev.fenleto.audit.core.feature.FeatureFlags;
import dev.fenleto.audit.core.feature.FeatureRegistry;

import javax.inject.Provider;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<FeatureRegistry> registryProvider;

  private final Provider<FeatureConfig> configProvider;

  private final Provider<FeatureFlags> flagsProvider;

  public SettingsViewModel_Factory(Provider<FeatureRegistry> registryProvider,
      Provider<FeatureConfig> configProvider, Provider<FeatureFlags> flagsProvider) {
    this.registryProvider = registryProvider;
    this.configProvider = configProvider;
    this.flagsProvider = flagsProvider;
  }

  @Override
  public SettingsViewModel get() {
    // The providers are asked in the order registry, config, flags, because arguments are
    // evaluated left to right. If one of them throws, the later ones are never asked and no view
    // model is built.
    return newInstance(registryProvider.get(), configProvider.get(), flagsProvider.get());
  }

  public static SettingsViewModel_Factory create(Provider<FeatureRegistry> registryProvider,
      Provider<FeatureConfig> configProvider, Provider<FeatureFlags> flagsProvider) {
    // Holds the three providers without calling any of them.
    return new SettingsViewModel_Factory(registryProvider, configProvider, flagsProvider);
  }

  public static SettingsViewModel newInstance(FeatureRegistry registry, FeatureConfig config,
      FeatureFlags flags) {
    return new SettingsViewModel(registry, config, flags);
  }
}
