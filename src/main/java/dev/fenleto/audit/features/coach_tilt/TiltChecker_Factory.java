/*
 * Provides TiltChecker instances through one lazily created shared factory; get delegates to
 * newInstance, so each request yields a separate checker built without arguments.
 */
package dev.fenleto.audit.features.coach_tilt;

import dagger.internal.Factory;

public final class TiltChecker_Factory implements Factory<TiltChecker> {
  @Override
  public TiltChecker get() {
    return newInstance();
  }

  public static TiltChecker_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TiltChecker newInstance() {
    return new TiltChecker();
  }

  private static final class InstanceHolder {
    private static final TiltChecker_Factory INSTANCE = new TiltChecker_Factory();
  }
}
