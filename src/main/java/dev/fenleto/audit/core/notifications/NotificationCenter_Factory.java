/*
 * Supplies NotificationCenter objects with no dependencies; create hands back the single factory
 * from InstanceHolder, while get and newInstance construct a new NotificationCenter each time.
 */
package dev.fenleto.audit.core.notifications;

import dagger.internal.Factory;

public final class NotificationCenter_Factory implements Factory<NotificationCenter> {
  @Override
  public NotificationCenter get() {
    return newInstance();
  }

  public static NotificationCenter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static NotificationCenter newInstance() {
    return new NotificationCenter();
  }

  private static final class InstanceHolder {
    private static final NotificationCenter_Factory INSTANCE = new NotificationCenter_Factory();
  }
}
