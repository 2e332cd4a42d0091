/*
 * Produces ProfileViewModel objects from an AuthRepository and an AnalyticsTracker. Each is taken
 * from its provider when get is called and passed through newInstance to the constructor.
 */
package dev.fenleto.audit.ui.profile;

import dagger.internal.Factory;

import dev.fenleto.audit.core.analytics.AnalyticsTracker;
import dev.fenleto.audit.data.repository.AuthRepository;

import javax.inject.Provider;

public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  private final Provider<AuthRepository> authProvider;

  private final Provider<AnalyticsTracker> analyticsProvider;

  public ProfileViewModel_Factory(Provider<AuthRepository> authProvider,
      Provider<AnalyticsTracker> analyticsProvider) {
    this.authProvider = authProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public ProfileViewModel get() {
    return newInstance(authProvider.get(), analyticsProvider.get());
  }

  public static ProfileViewModel_Factory create(Provider<AuthRepository> authProvider,
      Provider<AnalyticsTracker> analyticsProvider) {
    return new ProfileViewModel_Factory(authProvider, analyticsProvider);
  }

  /**
   * Callers that already hold both dependencies can build the view model here directly, without
   * providers. get routes through this same method, so construction happens in one place.
   */
  public static ProfileViewModel newInstance(AuthRepository auth, AnalyticsTracker analytics) {
    return new ProfileViewModel(auth, analytics);
  }
}
