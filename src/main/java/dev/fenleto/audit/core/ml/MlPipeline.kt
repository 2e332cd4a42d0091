/*
 * Builds an MlVerdict for one file by picking the capabilities whose own id and every required id
 * are enabled in FeatureConfig, running each one concurrently on the Default dispatcher, and
 * wrapping their outcomes. Each driver sees a copy of the context that carries only its own
 * feature settings. A failure in one driver becomes an Error result instead of stopping the
 * others.
 */
package dev.fenleto.audit.core.ml

import android.util.Log
import dev.fenleto.audit.core.feature.FeatureConfig
import dev.fenleto.audit.core.feature.FeatureContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/**
 * Runs all enabled-and-requirement-met capabilities in parallel.
 * Each driver gets a 5s timeout — exceeding it produces
 * [MlCheckResult.Error] with a timeout message rather than blocking the scan.
 * Results are collected in declared `priority` order.
 */
@Singleton
class MlPipeline @Inject constructor(
    private val capabilities: Set<@JvmSuppressWildcards MlCapability>,
    private val config: FeatureConfig,
) {

    suspend fun analyze(ctx: FeatureContext, file: File): MlVerdict = withContext(Dispatchers.Default) {
        // Skipped drivers produce no result at all, so they never appear in the verdict. With none
        // active, the verdict's list is empty.
        val active = capabilities
            .filter { config.isEnabled(it.manifest.id) }
            .filter { driver ->
                driver.manifest.requires.all { req -> config.isEnabled(req) }
            }
            .sortedBy { it.manifest.priority }

        val results = coroutineScope {
            active.map { driver ->
                async {
                    // Per-driver context carrying that driver's feature settings snapshot.
                    val perDriverCtx = ctx.copy(
                        featureSettings = config.featureSettings(driver.manifest.id),
                    )
                    runCatching {
                        withTimeout(DRIVER_TIMEOUT_MS) { driver.analyze(perDriverCtx, file) }
                    }.getOrElse { err ->
                        val cause = if (err is TimeoutCancellationException)
                            RuntimeException("Driver timeout >${DRIVER_TIMEOUT_MS}ms") else err
                        Log.w(TAG, "Driver ${driver.manifest.id} failed", cause)
                        MlCheckResult.Error(driver.manifest.id, cause)
                    }
                }
            }.awaitAll()
        }
        MlVerdict(results)
    }

    companion object {
        private const val TAG = "MlPipeline"
        /**
         * The limit applies to each driver separately, not to the whole scan.
         */
        private const val DRIVER_TIMEOUT_MS = 5_000L
    }
}
