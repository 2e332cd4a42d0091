/*
 * Builds SystemNotifier from an Android Context supplied by the injected provider.
 */
package dev.fenleto.audit.core.notifications;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SystemNotifier_Factory implements Factory<SystemNotifier> {
  private final Provider<Context> contextProvider;

  public SystemNotifier_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SystemNotifier get() {
    // Each get asks the provider for a context afresh and wraps it in a new SystemNotifier, so no
    // notifier is cached here.
    return newInstance(contextProvider.get());
  }

  public static SystemNotifier_Factory create(Provider<Context> contextProvider) {
    return new SystemNotifier_Factory(contextProvider);
  }

  public static SystemNotifier newInstance(Context context) {
    return new SystemNotifier(context);
  }
}
