/*
 * Provides NoopEdgeBundleManager with no inputs; create returns one shared factory kept in
 * InstanceHolder, and each get or newInstance call returns a newly constructed
 * NoopEdgeBundleManager.
 */
package dev.fenleto.audit.data.edge;

import dagger.internal.Factory;

public final class NoopEdgeBundleManager_Factory implements Factory<NoopEdgeBundleManager> {
  @Override
  public NoopEdgeBundleManager get() {
    return newInstance();
  }

  public static NoopEdgeBundleManager_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static NoopEdgeBundleManager newInstance() {
    return new NoopEdgeBundleManager();
  }

  private static final class InstanceHolder {
    private static final NoopEdgeBundleManager_Factory INSTANCE = new NoopEdgeBundleManager_Factory();
  }
}
