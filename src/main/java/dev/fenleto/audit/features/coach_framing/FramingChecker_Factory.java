/*
 * Supplies FramingChecker instances through a single shared, stateless factory, and each get call
 * builds a fresh checker with the no-argument constructor.
 */
package dev.fenleto.audit.features.coach_framing;

import dagger.internal.Factory;

public final class FramingChecker_Factory implements Factory<FramingChecker> {
  @Override
  public FramingChecker get() {
    return newInstance();
  }

  public static FramingChecker_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FramingChecker newInstance() {
    return new FramingChecker();
  }

  private static final class InstanceHolder {
    private static final FramingChecker_Factory INSTANCE = new FramingChecker_Factory();
  }
}
