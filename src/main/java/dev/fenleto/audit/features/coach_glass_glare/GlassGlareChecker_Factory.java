/*
 * Supplies GlassGlareChecker instances through one shared factory held in a lazily initialized
 * holder class. The factory keeps no state, and get never caches, so it builds a new checker on
 * each call.
 */
package dev.fenleto.audit.features.coach_glass_glare;

import dagger.internal.Factory;

public final class GlassGlareChecker_Factory implements Factory<GlassGlareChecker> {
  @Override
  public GlassGlareChecker get() {
    return newInstance();
  }

  public static GlassGlareChecker_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GlassGlareChecker newInstance() {
    return new GlassGlareChecker();
  }

  private static final class InstanceHolder {
    private static final GlassGlareChecker_Factory INSTANCE = new GlassGlareChecker_Factory();
  }
}
