/*
 * Builds DataStoreFeatureFlags from an Android Context pulled from the injected provider.
 */
package dev.fenleto.audit.core.feature;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataStoreFeatureFlags_Factory implements Factory<DataStoreFeatureFlags> {
  private final Provider<Context> contextProvider;

  public DataStoreFeatureFlags_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DataStoreFeatureFlags get() {
    // The context is looked up on every call, so each get yields a new DataStoreFeatureFlags bound
    // to whatever context the provider returns at that moment.
    return newInstance(contextProvider.get());
  }

  public static DataStoreFeatureFlags_Factory create(Provider<Context> contextProvider) {
    return new DataStoreFeatureFlags_Factory(contextProvider);
  }

  public static DataStoreFeatureFlags newInstance(Context context) {
    return new DataStoreFeatureFlags(context);
  }
}
