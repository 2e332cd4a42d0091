/*
 * Builds LoginViewModel instances for dependency injection by keeping one provider per constructor
 * dependency and resolving them only when get is called. create wraps the three providers in a
 * factory. get pulls an AuthRepository, AnalyticsTracker and DialogCenter in that order, and
 * newInstance passes them straight to the constructor.
 */
package dev.fenleto.audit.ui.auth;

import dagger.internal.Factory;

import dev.fenleto.audit.core.analytics.AnalyticsTracker;
import dev.fenleto.audit.core.dialogs.DialogCenter;
import dev.fenleto.audit.data.repository.AuthRepository;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<AuthRepository> repoProvider;

  private final Provider<AnalyticsTracker> analyticsProvider;

  private final Provider<DialogCenter> dialogsProvider;

  public LoginViewModel_Factory(Provider<AuthRepository> repoProvider,
      Provider<AnalyticsTracker> analyticsProvider, Provider<DialogCenter> dialogsProvider) {
    this.repoProvider = repoProvider;
    this.analyticsProvider = analyticsProvider;
    this.dialogsProvider = dialogsProvider;
  }

  @Override
  public LoginViewModel get() {
    // Every call asks each provider again and returns a new LoginViewModel, so whether its
    // dependencies are shared depends on how the providers are scoped.
    return newInstance(repoProvider.get(), analyticsProvider.get(), dialogsProvider.get());
  }

  public static LoginViewModel_Factory create(Provider<AuthRepository> repoProvider,
      Provider<AnalyticsTracker> analyticsProvider, Provider<DialogCenter> dialogsProvider) {
    return new LoginViewModel_Factory(repoProvider, analyticsProvider, dialogsProvider);
  }

  public static LoginViewModel newInstance(AuthRepository repo, AnalyticsTracker analytics,
      DialogCenter dialogs) {
    return new LoginViewModel(repo, analytics, dialogs);
  }
}
