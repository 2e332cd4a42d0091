/*
 * Creates HeuristicsBundleRuntime around an MlPipeline resolved from its provider on every get.
 */
package dev.fenleto.audit.data.edge.runtime;

import dagger.internal.Factory;

import dev.fenleto.audit.core.ml.MlPipeline;

import javax.inject.Provider;

public final class HeuristicsBundleRuntime_Factory implements Factory<HeuristicsBundleRuntime> {
  private final Provider<MlPipeline> pipelineProvider;

  public HeuristicsBundleRuntime_Factory(Provider<MlPipeline> pipelineProvider) {
    this.pipelineProvider = pipelineProvider;
  }

  @Override
  public HeuristicsBundleRuntime get() {
    // Resolving the pipeline here also builds whatever the MlPipeline binding depends on, so a
    // failure anywhere in that chain surfaces from this get.
    return newInstance(pipelineProvider.get());
  }

  public static HeuristicsBundleRuntime_Factory create(Provider<MlPipeline> pipelineProvider) {
    return new HeuristicsBundleRuntime_Factory(pipelineProvider);
  }

  public static HeuristicsBundleRuntime newInstance(MlPipeline pipeline) {
    return new HeuristicsBundleRuntime(pipeline);
  }
}
