/*
 * Assembles AuditExecutionViewModel from twenty-one dependencies covering audits, templates,
 * answers, location, ML, photos, audio, edge bundles, audit plans and saved state. The factory
 * stores one provider per dependency and calls none of them until get runs. get then resolves
 * every provider, left to right in constructor order, and hands the results to newInstance, which
 * invokes the view model constructor. Nothing is cached here, so each get produces a separate view
 * model. create and the public constructor are equivalent entry points that only record the
 * providers.
 */
package dev.fenleto.audit.ui.audit;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import dev.fenleto.audit.core.analytics.AnalyticsTracker;
import dev.fenleto.audit.core.dialogs.DialogCenter;
import dev.fenleto.audit.core.feature.FeatureConfig;
import dev.fenleto.audit.core.ml.MlPipeline;
import dev.fenleto.audit.core.notifications.NotificationCenter;
import dev.fenleto.audit.data.audio.AudioPlayer;
import dev.fenleto.audit.data.audio.AudioRecorder;
import dev.fenleto.audit.data.edge.EdgeBundleManager;
import dev.fenleto.audit.data.edge.RemoteBundleDownloader;
import dev.fenleto.audit.data.location.LocationProvider;
import dev.fenleto.audit.data.photos.PendingPhotoRepository;
import dev.fenleto.audit.data.photos.PhotoHashCache;
import dev.fenleto.audit.data.photos.PhotoMetadataBuilder;
import dev.fenleto.audit.data.plan.AuditPlanRepository;
import dev.fenleto.audit.data.plan.AuditPlanRunner;
import dev.fenleto.audit.data.plan.PlanToastBus;
import dev.fenleto.audit.data.repository.AnswerRepository;
import dev.fenleto.audit.data.repository.AuditRepository;
import dev.fenleto.audit.data.repository.SkuRepository;
import dev.fenleto.audit.data.repository.SurveyTemplateRepository;

import javax.inject.Provider;

public final class AuditExecutionViewModel_Factory implements Factory<AuditExecutionViewModel> {
  /**
   * This is the first of twenty-one final provider fields, one per view model constructor
   * argument, declared in the order of those arguments.
   */
  private final Provider<AuditRepository> auditsProvider;

  private final Provider<SurveyTemplateRepository> templatesProvider;

  private final Provider<AnswerRepository> answersRepoProvider;

  /**
   * Despite its name, this field holds a Provider of LocationProvider, not the location source
   * itself; in newInstance the parameter with the same name is the resolved LocationProvider.
   */
  private final Provider<LocationProvider> locationProvider;

  private final Provider<MlPipeline> mlPipelineProvider;

  private final Provider<FeatureConfig> featureConfigProvider;

  /**
   * The three photo-related providers (hash cache, metadata builder and pending photo repository)
   * sit together and are resolved one after another in get.
   */
  private final Provider<PhotoHashCache> photoHashCacheProvider;

  private final Provider<PhotoMetadataBuilder> metadataBuilderProvider;

  private final Provider<PendingPhotoRepository> pendingPhotoRepoProvider;

  private final Provider<AnalyticsTracker> analyticsProvider;

  private final Provider<DialogCenter> dialogsProvider;

  private final Provider<NotificationCenter> notificationsProvider;

  /**
   * Audio recorder and audio player are separate dependencies, and get calls each of their
   * providers once.
   */
  private final Provider<AudioRecorder> audioRecorderProvider;

  private final Provider<AudioPlayer> audioPlayerProvider;

  private final Provider<SkuRepository> skuRepoProvider;

  private final Provider<EdgeBundleManager> edgeBundleManagerProvider;

  private final Provider<RemoteBundleDownloader> remoteBundleDownloaderProvider;

  /**
   * The plan runner, plan repository and toast bus providers are resolved just before the
   * saved-state handle in get.
   */
  private final Provider<AuditPlanRunner> auditPlanRunnerProvider;

  private final Provider<AuditPlanRepository> auditPlanRepositoryProvider;

  private final Provider<PlanToastBus> planToastBusProvider;

  /**
   * The SavedStateHandle provider comes last, matching its position as the final constructor
   * argument of the view model.
   */
  private final Provider<SavedStateHandle> handleProvider;

  /**
   * Each provider is only stored here. All twenty-one parameter types differ, so a reordering of
   * arguments between create, this constructor and the fields is caught at compile time rather
   * than silently swapping dependencies.
   */
  public AuditExecutionViewModel_Factory(Provider<AuditRepository> auditsProvider,
      Provider<SurveyTemplateRepository> templatesProvider,
      Provider<AnswerRepository> answersRepoProvider,
      Provider<LocationProvider> locationProvider, Provider<MlPipeline> mlPipelineProvider,
      Provider<FeatureConfig> featureConfigProvider,
      Provider<PhotoHashCache> photoHashCacheProvider,
      Provider<PhotoMetadataBuilder> metadataBuilderProvider,
      Provider<PendingPhotoRepository> pendingPhotoRepoProvider,
      Provider<AnalyticsTracker> analyticsProvider, Provider<DialogCenter> dialogsProvider,
      Provider<NotificationCenter> notificationsProvider,
      Provider<AudioRecorder> audioRecorderProvider, Provider<AudioPlayer> audioPlayerProvider,
      Provider<SkuRepository> skuRepoProvider,
      Provider<EdgeBundleManager> edgeBundleManagerProvider,
      Provider<RemoteBundleDownloader> remoteBundleDownloaderProvider,
      Provider<AuditPlanRunner> auditPlanRunnerProvider,
      Provider<AuditPlanRepository> auditPlanRepositoryProvider,
      Provider<PlanToastBus> planToastBusProvider, Provider<SavedStateHandle> handleProvider) {
    // The assignments follow the parameter list, and every field is final, so the set of providers
    // is fixed for the life of the factory.
    this.auditsProvider = auditsProvider;
    this.templatesProvider = templatesProvider;
    this.answersRepoProvider = answersRepoProvider;
    this.locationProvider = locationProvider;
    this.mlPipelineProvider = mlPipelineProvider;
    this.featureConfigProvider = featureConfigProvider;
    this.photoHashCacheProvider = photoHashCacheProvider;
    this.metadataBuilderProvider = metadataBuilderProvider;
    this.pendingPhotoRepoProvider = pendingPhotoRepoProvider;
    this.analyticsProvider = analyticsProvider;
    this.dialogsProvider = dialogsProvider;
    this.notificationsProvider = notificationsProvider;
    this.audioRecorderProvider = audioRecorderProvider;
    this.audioPlayerProvider = audioPlayerProvider;
    this.skuRepoProvider = skuRepoProvider;
    this.edgeBundleManagerProvider = edgeBundleManagerProvider;
    this.remoteBundleDownloaderProvider = remoteBundleDownloaderProvider;
    this.auditPlanRunnerProvider = auditPlanRunnerProvider;
    this.auditPlanRepositoryProvider = auditPlanRepositoryProvider;
    this.planToastBusProvider = planToastBusProvider;
    this.handleProvider = handleProvider;
  }

  /**
   * Java evaluates the arguments left to right, so the providers are resolved in the listed order;
   * if one throws, the later providers are never called and no view model is built.
   */
  @Override
  public AuditExecutionViewModel get() {
    return newInstance(auditsProvider.get(), templatesProvider.get(), answersRepoProvider.get(), locationProvider.get(), mlPipelineProvider.get(), featureConfigProvider.get(), photoHashCacheProvider.get(), metadataBuilderProvider.get(), pendingPhotoRepoProvider.get(), analyticsProvider.get(), dialogsProvider.get(), notificationsProvider.get(), audioRecorderProvider.get(), audioPlayerProvider.get(), skuRepoProvider.get(), edgeBundleManagerProvider.get(), remoteBundleDownloaderProvider.get(), auditPlanRunnerProvider.get(), auditPlanRepositoryProvider.get(), planToastBusProvider.get(), handleProvider.get());
  }

  /**
   * This static entry point only forwards to the constructor. Adding a dependency means extending
   * this signature, the constructor, the fields, get and newInstance together, in the same order.
   */
  public static AuditExecutionViewModel_Factory create(Provider<AuditRepository> auditsProvider,
      Provider<SurveyTemplateRepository> templatesProvider,
      Provider<AnswerRepository> answersRepoProvider,
      Provider<LocationProvider> locationProvider, Provider<MlPipeline> mlPipelineProvider,
      Provider<FeatureConfig> featureConfigProvider,
      Provider<PhotoHashCache> photoHashCacheProvider,
      Provider<PhotoMetadataBuilder> metadataBuilderProvider,
      Provider<PendingPhotoRepository> pendingPhotoRepoProvider,
      Provider<AnalyticsTracker> analyticsProvider, Provider<DialogCenter> dialogsProvider,
      Provider<NotificationCenter> notificationsProvider,
      Provider<AudioRecorder> audioRecorderProvider, Provider<AudioPlayer> audioPlayerProvider,
      Provider<SkuRepository> skuRepoProvider,
      Provider<EdgeBundleManager> edgeBundleManagerProvider,
      Provider<RemoteBundleDownloader> remoteBundleDownloaderProvider,
      Provider<AuditPlanRunner> auditPlanRunnerProvider,
      Provider<AuditPlanRepository> auditPlanRepositoryProvider,
      Provider<PlanToastBus> planToastBusProvider, Provider<SavedStateHandle> handleProvider) {
    return new AuditExecutionViewModel_Factory(auditsProvider, templatesProvider, answersRepoProvider, locationProvider, mlPipelineProvider, featureConfigProvider, photoHashCacheProvider, metadataBuilderProvider, pendingPhotoRepoProvider, analyticsProvider, dialogsProvider, notificationsProvider, audioRecorderProvider, audioPlayerProvider, skuRepoProvider, edgeBundleManagerProvider, remoteBundleDownloaderProvider, auditPlanRunnerProvider, auditPlanRepositoryProvider, planToastBusProvider, handleProvider);
  }

  /**
   * Builds the view model from dependencies that are already resolved, bypassing the providers
   * entirely, and passes them to the view model constructor in the order they are declared here.
   */
  public static AuditExecutionViewModel newInstance(AuditRepository audits,
      SurveyTemplateRepository templates, AnswerRepository answersRepo,
      LocationProvider locationProvider, MlPipeline mlPipeline, FeatureConfig featureConfig,
      PhotoHashCache photoHashCache, PhotoMetadataBuilder metadataBuilder,
      PendingPhotoRepository pendingPhotoRepo, AnalyticsTracker analytics, DialogCenter dialogs,
      NotificationCenter notifications, AudioRecorder audioRecorder, AudioPlayer audioPlayer,
      SkuRepository skuRepo, EdgeBundleManager edgeBundleManager,
      RemoteBundleDownloader remoteBundleDownloader, AuditPlanRunner auditPlanRunner,
      AuditPlanRepository auditPlanRepository, PlanToastBus planToastBus, SavedStateHandle handle) {
    // Every argument is forwarded unchanged and none is checked for null here, so a null argument
    // reaches the view model constructor as it is.
    return new AuditExecutionViewModel(audits, templates, answersRepo, locationProvider, mlPipeline, featureConfig, photoHashCache, metadataBuilder, pendingPhotoRepo, analytics, dialogs, notifications, audioRecorder, audioPlayer, skuRepo, edgeBundleManager, remoteBundleDownloader, auditPlanRunner, auditPlanRepository, planToastBus, handle);
  }
}
