/*
 * Builds MediaPipeLlmRuntime from an Android Context taken from the injected provider.
 */
package dev.fenleto.audit.data.edge.runtime;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MediaPipeLlmRuntime_Factory implements Factory<MediaPipeLlmRuntime> {
  private final Provider<Context> contextProvider;

  public MediaPipeLlmRuntime_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public MediaPipeLlmRuntime get() {
    // Nothing is cached: each get fetches a context and constructs a separate MediaPipeLlmRuntime,
    // so any reuse has to come from a scope or caching outside this factory.
    return newInstance(contextProvider.get());
  }

  public static MediaPipeLlmRuntime_Factory create(Provider<Context> contextProvider) {
    return new MediaPipeLlmRuntime_Factory(contextProvider);
  }

  public static MediaPipeLlmRuntime newInstance(Context context) {
    return new MediaPipeLlmRuntime(context);
  }
}
