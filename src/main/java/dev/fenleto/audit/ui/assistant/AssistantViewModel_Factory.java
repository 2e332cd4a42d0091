/*
 * Constructs AssistantViewModel from six dependencies, each held as a provider and resolved only
 * when get runs. create wraps the providers, get pulls one value from each in argument order and
 * passes them to newInstance, and newInstance calls the view model constructor directly. Nothing
 * is cached, so every get yields a new view model built from whatever the providers return at that
 * moment.
 */
package dev.fenleto.audit.ui.assistant;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import dev.fenleto.audit.core.analytics.AnalyticsTracker;
import dev.fenleto.audit.data.repository.AnswerRepository;
import dev.fenleto.audit.data.repository.AssistantRepository;
import dev.fenleto.audit.data.repository.AuditRepository;
import dev.fenleto.audit.data.repository.SurveyTemplateRepository;

import javax.inject.Provider;

public final class AssistantViewModel_Factory implements Factory<AssistantViewModel> {
  private final Provider<AssistantRepository> repoProvider;

  private final Provider<AuditRepository> auditRepoProvider;

  private final Provider<SurveyTemplateRepository> templateRepoProvider;

  private final Provider<AnswerRepository> answersRepoProvider;

  private final Provider<AnalyticsTracker> analyticsProvider;

  private final Provider<SavedStateHandle> handleProvider;

  /**
   * The providers are only stored here, so no dependency is created until get. The six parameter
   * types all differ, so passing them in the wrong order fails to compile rather than wiring the
   * wrong dependency.
   */
  public AssistantViewModel_Factory(Provider<AssistantRepository> repoProvider,
      Provider<AuditRepository> auditRepoProvider,
      Provider<SurveyTemplateRepository> templateRepoProvider,
      Provider<AnswerRepository> answersRepoProvider,
      Provider<AnalyticsTracker> analyticsProvider, Provider<SavedStateHandle> handleProvider) {
    this.repoProvider = repoProvider;
    this.auditRepoProvider = auditRepoProvider;
    this.templateRepoProvider = templateRepoProvider;
    this.answersRepoProvider = answersRepoProvider;
    this.analyticsProvider = analyticsProvider;
    this.handleProvider = handleProvider;
  }

  @Override
  public AssistantViewModel get() {
    return newInstance(repoProvider.get(), auditRepoProvider.get(), templateRepoProvider.get(), answersRepoProvider.get(), analyticsProvider.get(), handleProvider.get());
  }

  public static AssistantViewModel_Factory create(Provider<AssistantRepository> repoProvider,
      Provider<AuditRepository> auditRepoProvider,
      Provider<SurveyTemplateRepository> templateRepoProvider,
      Provider<AnswerRepository> answersRepoProvider,
      Provider<AnalyticsTracker> analyticsProvider, Provider<SavedStateHandle> handleProvider) {
    return new AssistantViewModel_Factory(repoProvider, auditRepoProvider, templateRepoProvider, answersRepoProvider, analyticsProvider, handleProvider);
  }

  /**
   * Lets a caller that already holds the concrete dependencies build the view model without any
   * providers.
   */
  public static AssistantViewModel newInstance(AssistantRepository repo, AuditRepository auditRepo,
      SurveyTemplateRepository templateRepo, AnswerRepository answersRepo,
      AnalyticsTracker analytics, SavedStateHandle handle) {
    return new AssistantViewModel(repo, auditRepo, templateRepo, answersRepo, analytics, handle);
  }
}
