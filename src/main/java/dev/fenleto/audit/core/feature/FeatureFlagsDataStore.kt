/*
 * Gives Context one Preferences DataStore stored under the name feature_flags; the top-level
 * delegate shares a single instance across the process.
 */
package dev.fenleto.audit.core.feature

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

internal val Context.featureFlagsDataStore: DataStore<Preferences> by preferencesDataStore(name = "feature_flags")
