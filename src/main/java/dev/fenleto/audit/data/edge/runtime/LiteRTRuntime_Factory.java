/*
 * Supplies LiteRTRuntime instances with no constructor arguments; create reuses one lazily built
 * factory in InstanceHolder, and every get constructs a new LiteRTRuntime.
 */
package dev.fenleto.audit.data.edge.runtime;

import dagger.internal.Factory;

public final class LiteRTRuntime_Factory implements Factory<LiteRTRuntime> {
  @Override
  public LiteRTRuntime get() {
    return newInstance();
  }

  public static LiteRTRuntime_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LiteRTRuntime newInstance() {
    return new LiteRTRuntime();
  }

  private static final class InstanceHolder {
    private static final LiteRTRuntime_Factory INSTANCE = new LiteRTRuntime_Factory();
  }
}
