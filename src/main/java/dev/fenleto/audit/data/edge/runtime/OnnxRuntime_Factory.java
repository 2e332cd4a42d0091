/*
 * Supplies OnnxRuntime with no constructor arguments; create hands out the one factory in
 * InstanceHolder, and each get returns a newly constructed OnnxRuntime.
 */
package dev.fenleto.audit.data.edge.runtime;

import dagger.internal.Factory;

public final class OnnxRuntime_Factory implements Factory<OnnxRuntime> {
  @Override
  public OnnxRuntime get() {
    return newInstance();
  }

  public static OnnxRuntime_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static OnnxRuntime newInstance() {
    return new OnnxRuntime();
  }

  private static final class InstanceHolder {
    private static final OnnxRuntime_Factory INSTANCE = new OnnxRuntime_Factory();
  }
}
