/*
 * Builds FeatureRegistry from the Set of Feature values that its provider returns.
 */
package dev.fenleto.audit.core.feature;

import dagger.internal.Factory;

import java.util.Set;

import javax.inject.Provider;

public final class FeatureRegistry_Factory implements Factory<FeatureRegistry> {
  private final Provider<Set<Feature>> featuresProvider;

  public FeatureRegistry_Factory(Provider<Set<Feature>> featuresProvider) {
    this.featuresProvider = featuresProvider;
  }

  @Override
  public FeatureRegistry get() {
    // The set is requested on each get and handed straight to the constructor; an empty set passes
    // through unchanged, and this factory adds no filtering or copying.
    return newInstance(featuresProvider.get());
  }

  public static FeatureRegistry_Factory create(Provider<Set<Feature>> featuresProvider) {
    return new FeatureRegistry_Factory(featuresProvider);
  }

  public static FeatureRegistry newInstance(Set<Feature> features) {
    return new FeatureRegistry(features);
  }
}
