/*
 * Supplies BundleManagerViewModel objects for dependency injection. It stores providers for a plan
 * repository, a plan runner and a remote bundle downloader, and looks them up only when get runs.
 * get resolves all three and hands them to newInstance, which calls the constructor. create is a
 * static way to build the factory from the same providers.
 */
package dev.fenleto.audit.ui.bundles;

import dagger.internal.Factory;

import dev.fenleto.audit.data.edge.RemoteBundleDownloader;
import dev.fenleto.audit.data.plan.AuditPlanRepository;
import dev.fenleto.audit.data.plan.AuditPlanRunner;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class BundleManagerViewModel_Factory implements Factory<BundleManagerViewModel> {
  private final Provider<AuditPlanRepository> planRepoProvider;

  private final Provider<AuditPlanRunner> planRunnerProvider;

  private final Provider<RemoteBundleDownloader> downloaderProvider;

  public BundleManagerViewModel_Factory(Provider<AuditPlanRepository> planRepoProvider,
      Provider<AuditPlanRunner> planRunnerProvider,
      Provider<RemoteBundleDownloader> downloaderProvider) {
    this.planRepoProvider = planRepoProvider;
    this.planRunnerProvider = planRunnerProvider;
    this.downloaderProvider = downloaderProvider;
  }

  @Override
  public BundleManagerViewModel get() {
    // Providers are read in constructor-argument order on every call, so each get builds a fresh
    // view model rather than caching one.
    return newInstance(planRepoProvider.get(), planRunnerProvider.get(), downloaderProvider.get());
  }

  public static BundleManagerViewModel_Factory create(
      Provider<AuditPlanRepository> planRepoProvider,
      Provider<AuditPlanRunner> planRunnerProvider,
      Provider<RemoteBundleDownloader> downloaderProvider) {
    return new BundleManagerViewModel_Factory(planRepoProvider, planRunnerProvider, downloaderProvider);
  }

  public static BundleManagerViewModel newInstance(AuditPlanRepository planRepo,
      AuditPlanRunner planRunner, RemoteBundleDownloader downloader) {
    return new BundleManagerViewModel(planRepo, planRunner, downloader);
  }
}
