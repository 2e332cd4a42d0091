/*
 * Requires each feature to expose a manifest, its only member.
 */
package dev.fenleto.audit.core.feature

interface Feature {
    val manifest: FeatureManifest
}
