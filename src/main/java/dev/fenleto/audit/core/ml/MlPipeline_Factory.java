/*
 * Constructs MlPipeline from a set of MlCapability objects and a FeatureConfig, each requested
 * from its provider when get runs.
 */
package dev.fenleto.audit.core.ml;

import dagger.internal.Factory;

import dev.fenleto.audit.core.feature.FeatureConfig;

import java.util.Set;

import javax.inject.Provider;

public final class MlPipeline_Factory implements Factory<MlPipeline> {
  private final Provider<Set<MlCapability>> capabilitiesProvider;

  private final Provider<FeatureConfig> configProvider;

  public MlPipeline_Factory(Provider<Set<MlCapability>> capabilitiesProvider,
      Provider<FeatureConfig> configProvider) {
    this.capabilitiesProvider = capabilitiesProvider;
    this.configProvider = configProvider;
  }

  @Override
  public MlPipeline get() {
    // Capabilities are resolved before the config because of left-to-right argument order; a
    // failure from either provider propagates out of get and no pipeline is built.
    return newInstance(capabilitiesProvider.get(), configProvider.get());
  }

  public static MlPipeline_Factory create(Provider<Set<MlCapability>> capabilitiesProvider,
      Provider<FeatureConfig> configProvider) {
    return new MlPipeline_Factory(capabilitiesProvider, configProvider);
  }

  public static MlPipeline newInstance(Set<MlCapability> capabilities, FeatureConfig config) {
    return new MlPipeline(capabilities, config);
  }
}
