/*
 * Provides NoopBundleRuntime with no inputs; create always returns the same factory held in
 * InstanceHolder, and get or newInstance each construct a fresh NoopBundleRuntime.
 */
package dev.fenleto.audit.data.edge.runtime;

import dagger.internal.Factory;

public final class NoopBundleRuntime_Factory implements Factory<NoopBundleRuntime> {
  @Override
  public NoopBundleRuntime get() {
    return newInstance();
  }

  public static NoopBundleRuntime_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static NoopBundleRuntime newInstance() {
    return new NoopBundleRuntime();
  }

  private static final class InstanceHolder {
    private static final NoopBundleRuntime_Factory INSTANCE = new NoopBundleRuntime_Factory();
  }
}
