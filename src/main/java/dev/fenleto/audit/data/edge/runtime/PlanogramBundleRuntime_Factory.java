/*
 * Builds PlanogramBundleRuntime, which receives an EdgeBundleManager provider instead of a manager
 * instance.
 */
package dev.fenleto.audit.data.edge.runtime;

import dagger.internal.Factory;

import dev.fenleto.audit.data.edge.EdgeBundleManager;

import javax.inject.Provider;

public final class PlanogramBundleRuntime_Factory implements Factory<PlanogramBundleRuntime> {
  private final Provider<EdgeBundleManager> edgeBundleManagerProvider;

  public PlanogramBundleRuntime_Factory(Provider<EdgeBundleManager> edgeBundleManagerProvider) {
    this.edgeBundleManagerProvider = edgeBundleManagerProvider;
  }

  @Override
  public PlanogramBundleRuntime get() {
    // The provider itself is passed, not provider.get(), so no EdgeBundleManager is built here;
    // the runtime can be constructed before a manager exists and resolves one only when it calls
    // get later.
    return newInstance(edgeBundleManagerProvider);
  }

  public static PlanogramBundleRuntime_Factory create(
      Provider<EdgeBundleManager> edgeBundleManagerProvider) {
    return new PlanogramBundleRuntime_Factory(edgeBundleManagerProvider);
  }

  public static PlanogramBundleRuntime newInstance(
      Provider<EdgeBundleManager> edgeBundleManagerProvider) {
    return new PlanogramBundleRuntime(edgeBundleManagerProvider);
  }
}
