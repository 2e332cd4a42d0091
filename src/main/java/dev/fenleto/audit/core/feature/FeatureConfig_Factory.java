/*
 * Assembles FeatureConfig from feature flags and a tenant repository, both pulled from providers
 * held since construction; get resolves them and passes them to newInstance, which only calls the
 * constructor.
 */
package dev.fenleto.audit.core.feature;

import dagger.internal.Factory;

import dev.fenleto.audit.data.repository.TenantRepository;

import javax.inject.Provider;

public final class FeatureConfig_Factory implements Factory<FeatureConfig> {
  private final Provider<FeatureFlags> flagsProvider;

  private final Provider<TenantRepository> tenantRepoProvider;

  public FeatureConfig_Factory(Provider<FeatureFlags> flagsProvider,
      Provider<TenantRepository> tenantRepoProvider) {
    this.flagsProvider = flagsProvider;
    this.tenantRepoProvider = tenantRepoProvider;
  }

  @Override
  public FeatureConfig get() {
    // Java evaluates arguments left to right, so flags are resolved before the tenant repository;
    // both are requested from their providers again on every call.
    return newInstance(flagsProvider.get(), tenantRepoProvider.get());
  }

  public static FeatureConfig_Factory create(Provider<FeatureFlags> flagsProvider,
      Provider<TenantRepository> tenantRepoProvider) {
    return new FeatureConfig_Factory(flagsProvider, tenantRepoProvider);
  }

  public static FeatureConfig newInstance(FeatureFlags flags, TenantRepository tenantRepo) {
    return new FeatureConfig(flags, tenantRepo);
  }
}
