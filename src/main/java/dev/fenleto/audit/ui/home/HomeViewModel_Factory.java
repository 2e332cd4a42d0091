/*
 * Builds HomeViewModel objects for Dagger's Factory contract. The two providers are held until get
 * asks each one for its current AuditRepository and AnalyticsTracker, then passes both to the
 * constructor through newInstance.
 */
package dev.fenleto.audit.ui.home;

import dagger.internal.Factory;

import dev.fenleto.audit.core.analytics.AnalyticsTracker;
import dev.fenleto.audit.data.repository.AuditRepository;

import javax.inject.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<AuditRepository> repoProvider;

  private final Provider<AnalyticsTracker> analyticsProvider;

  public HomeViewModel_Factory(Provider<AuditRepository> repoProvider,
      Provider<AnalyticsTracker> analyticsProvider) {
    this.repoProvider = repoProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public HomeViewModel get() {
    // Each call constructs a new HomeViewModel. The repository provider is queried before the
    // analytics provider because Java evaluates arguments left to right.
    return newInstance(repoProvider.get(), analyticsProvider.get());
  }

  public static HomeViewModel_Factory create(Provider<AuditRepository> repoProvider,
      Provider<AnalyticsTracker> analyticsProvider) {
    return new HomeViewModel_Factory(repoProvider, analyticsProvider);
  }

  public static HomeViewModel newInstance(AuditRepository repo, AnalyticsTracker analytics) {
    return new HomeViewModel(repo, analytics);
  }
}
