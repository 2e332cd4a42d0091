/*
 * Produces NetworkBannerViewModel instances from a stored NetworkMonitor provider. It resolves the
 * monitor only when get is called and passes it to newInstance, which runs the constructor.
 */
package dev.fenleto.audit.ui.common;

import dagger.internal.Factory;

import dev.fenleto.audit.core.network.NetworkMonitor;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NetworkBannerViewModel_Factory implements Factory<NetworkBannerViewModel> {
  private final Provider<NetworkMonitor> monitorProvider;

  public NetworkBannerViewModel_Factory(Provider<NetworkMonitor> monitorProvider) {
    this.monitorProvider = monitorProvider;
  }

  @Override
  public NetworkBannerViewModel get() {
    return newInstance(monitorProvider.get());
  }

  public static NetworkBannerViewModel_Factory create(Provider<NetworkMonitor> monitorProvider) {
    return new NetworkBannerViewModel_Factory(monitorProvider);
  }

  // Takes the monitor directly instead of a provider, so it can be called without a factory when a
  // NetworkMonitor is already available.
  public static NetworkBannerViewModel newInstance(NetworkMonitor monitor) {
    return new NetworkBannerViewModel(monitor);
  }
}
