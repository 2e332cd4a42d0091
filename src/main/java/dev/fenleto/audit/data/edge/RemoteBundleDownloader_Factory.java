/*
 * Builds RemoteBundleDownloader from an Android Context and an OkHttpClient, each requested from
 * its provider when get runs.
 */
package dev.fenleto.audit.data.edge;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class RemoteBundleDownloader_Factory implements Factory<RemoteBundleDownloader> {
  private final Provider<Context> contextProvider;

  /**
   * The HTTP client is taken from the graph rather than created here, so its timeouts,
   * interceptors and connection pool are whatever the OkHttpClient binding configures.
   */
  private final Provider<OkHttpClient> httpClientProvider;

  public RemoteBundleDownloader_Factory(Provider<Context> contextProvider,
      Provider<OkHttpClient> httpClientProvider) {
    this.contextProvider = contextProvider;
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public RemoteBundleDownloader get() {
    // The context is resolved before the client.
    return newInstance(contextProvider.get(), httpClientProvider.get());
  }

  public static RemoteBundleDownloader_Factory create(Provider<Context> contextProvider,
      Provider<OkHttpClient> httpClientProvider) {
    return new RemoteBundleDownloader_Factory(contextProvider, httpClientProvider);
  }

  public static RemoteBundleDownloader newInstance(Context context, OkHttpClient httpClient) {
    return new RemoteBundleDownloader(context, httpClient);
  }
}
