/*
 * Hands LogcatAnalyticsTracker objects to the dependency graph without needing any inputs; create
 * always returns one shared factory, and get or newInstance builds a new tracker per call.
 */
package dev.fenleto.audit.core.analytics;

import dagger.internal.Factory;

public final class LogcatAnalyticsTracker_Factory implements Factory<LogcatAnalyticsTracker> {
  @Override
  public LogcatAnalyticsTracker get() {
    return newInstance();
  }

  public static LogcatAnalyticsTracker_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LogcatAnalyticsTracker newInstance() {
    return new LogcatAnalyticsTracker();
  }

  private static final class InstanceHolder {
    private static final LogcatAnalyticsTracker_Factory INSTANCE = new LogcatAnalyticsTracker_Factory();
  }
}
