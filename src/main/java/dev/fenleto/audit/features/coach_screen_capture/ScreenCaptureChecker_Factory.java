/*
 * Hands out ScreenCaptureChecker objects: create always returns one shared factory, and get builds
 * a new checker on each call.
 */
package dev.fenleto.audit.features.coach_screen_capture;

import dagger.internal.Factory;

public final class ScreenCaptureChecker_Factory implements Factory<ScreenCaptureChecker> {
  @Override
  public ScreenCaptureChecker get() {
    return newInstance();
  }

  public static ScreenCaptureChecker_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ScreenCaptureChecker newInstance() {
    return new ScreenCaptureChecker();
  }

  /**
   * The holder class is initialized only on the first create call, and JVM class initialization
   * makes INSTANCE visible to every thread.
   */
  private static final class InstanceHolder {
    private static final ScreenCaptureChecker_Factory INSTANCE = new ScreenCaptureChecker_Factory();
  }
}
