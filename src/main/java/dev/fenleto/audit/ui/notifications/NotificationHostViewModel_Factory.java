/*
 * Supplies NotificationHostViewModel objects by pulling a NotificationCenter from the held
 * provider on each get and handing it to the constructor.
 */
package dev.fenleto.audit.ui.notifications;

import dagger.internal.Factory;

import dev.fenleto.audit.core.notifications.NotificationCenter;

import javax.inject.Provider;

public final class NotificationHostViewModel_Factory implements Factory<NotificationHostViewModel> {
  private final Provider<NotificationCenter> centerProvider;

  public NotificationHostViewModel_Factory(Provider<NotificationCenter> centerProvider) {
    this.centerProvider = centerProvider;
  }

  @Override
  public NotificationHostViewModel get() {
    return newInstance(centerProvider.get());
  }

  public static NotificationHostViewModel_Factory create(
      Provider<NotificationCenter> centerProvider) {
    // Only stores the provider and fetches nothing from it until get runs, so creating the factory
    // does not touch the notification center.
    return new NotificationHostViewModel_Factory(centerProvider);
  }

  public static NotificationHostViewModel newInstance(NotificationCenter center) {
    return new NotificationHostViewModel(center);
  }
}
