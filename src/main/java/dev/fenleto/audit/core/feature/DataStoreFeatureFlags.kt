/*
 * Keeps local on/off overrides for features, keyed by feature id, in a Preferences DataStore and
 * mirrors them in an in-memory map. The map is filled once, blocking, when the singleton is built,
 * and every read then comes from it. Setting or clearing one override updates the map at once and
 * writes to disk in the background, while clearAll waits for its disk clear.
 */
package dev.fenleto.audit.core.feature

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull

@Singleton
class DataStoreFeatureFlags @Inject constructor(
    @ApplicationContext private val context: Context,
) : FeatureFlags {

    // One write at a time, in call order, so the last override set or cleared is the one on disk.
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO.limitedParallelism(1))

    /**
     * Every read is served from here, so a change is visible before its disk write finishes.
     */
    private val cache = MutableStateFlow<Map<String, Boolean>>(emptyMap())

    init {
        // Read the initial state synchronously
        runBlocking {
            val prefs = context.featureFlagsDataStore.data.firstOrNull()
            // Only Boolean entries are kept, keyed by their key names; entries of other types are
            // dropped.
            val map = prefs?.asMap()?.mapNotNull { (k, v) ->
                if (v is Boolean) k.name to v else null
            }?.toMap() ?: emptyMap()
            cache.value = map
        }
    }

    override val flow: StateFlow<Map<String, Boolean>> = cache.asStateFlow()

    override fun localOverride(featureId: String): Boolean? = cache.value[featureId]

    override fun setOverride(featureId: String, enabled: Boolean) {
        // Builds a new map rather than mutating the old one, so the StateFlow sees a new value and
        // emits it.
        cache.value = cache.value + (featureId to enabled)
        scope.launch {
            context.featureFlagsDataStore.edit { it[booleanPreferencesKey(featureId)] = enabled }
        }
    }

    override fun clearOverride(featureId: String) {
        cache.value = cache.value - featureId
        scope.launch {
            context.featureFlagsDataStore.edit { it.remove(booleanPreferencesKey(featureId)) }
        }
    }

    override suspend fun clearAll() {
        cache.value = emptyMap()
        context.featureFlagsDataStore.edit { it.clear() }
    }

    override fun all(): Map<String, Boolean> = cache.value
}
