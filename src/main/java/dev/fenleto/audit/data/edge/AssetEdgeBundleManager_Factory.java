/*
 * Builds AssetEdgeBundleManager from a Context, a table of BundleRuntime providers keyed by
 * string, and a kotlinx.serialization Json instance, all pulled from providers stored at
 * construction.
 */
package dev.fenleto.audit.data.edge;

import android.content.Context;

import dagger.internal.Factory;

import dev.fenleto.audit.data.edge.runtime.BundleRuntime;

import java.util.Map;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;

public final class AssetEdgeBundleManager_Factory implements Factory<AssetEdgeBundleManager> {
  private final Provider<Context> contextProvider;

  /**
   * Map values stay Provider objects all the way into the manager, so this factory never builds a
   * BundleRuntime; the manager decides which key's runtime to create and when.
   */
  private final Provider<Map<String, Provider<BundleRuntime>>> runtimesProvider;

  private final Provider<Json> jsonProvider;

  public AssetEdgeBundleManager_Factory(Provider<Context> contextProvider,
      Provider<Map<String, Provider<BundleRuntime>>> runtimesProvider, Provider<Json> jsonProvider) {
    this.contextProvider = contextProvider;
    this.runtimesProvider = runtimesProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public AssetEdgeBundleManager get() {
    // Context, runtime map and Json are resolved in that order on every call.
    return newInstance(contextProvider.get(), runtimesProvider.get(), jsonProvider.get());
  }

  public static AssetEdgeBundleManager_Factory create(Provider<Context> contextProvider,
      Provider<Map<String, Provider<BundleRuntime>>> runtimesProvider, Provider<Json> jsonProvider) {
    return new AssetEdgeBundleManager_Factory(contextProvider, runtimesProvider, jsonProvider);
  }

  public static AssetEdgeBundleManager newInstance(Context context,
      Map<String, Provider<BundleRuntime>> runtimes, Json json) {
    return new AssetEdgeBundleManager(context, runtimes, json);
  }
}
