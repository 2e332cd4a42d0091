/*
 * Builds TfliteRuntime from an Android Context obtained from the injected provider.
 */
package dev.fenleto.audit.data.edge.runtime;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TfliteRuntime_Factory implements Factory<TfliteRuntime> {
  private final Provider<Context> contextProvider;

  public TfliteRuntime_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public TfliteRuntime get() {
    // The context is requested on every get and a new TfliteRuntime wraps it; this factory holds
    // no runtime between calls.
    return newInstance(contextProvider.get());
  }

  public static TfliteRuntime_Factory create(Provider<Context> contextProvider) {
    return new TfliteRuntime_Factory(contextProvider);
  }

  public static TfliteRuntime newInstance(Context context) {
    return new TfliteRuntime(context);
  }
}
