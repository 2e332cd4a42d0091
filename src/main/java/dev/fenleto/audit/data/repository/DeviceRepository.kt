/*
 * Keeps this device's token registered with the server through AuditApi and keeps the last
 * registered token in a preferences DataStore. A refreshed token is sent to the server first and
 * saved locally only afterwards. Unregistering reads that saved token back, asks the server to
 * drop it, then clears it. Both paths return Result instead of throwing.
 */
package dev.fenleto.audit.data.repository

import android.content.Context
import android.os.Build
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import dev.fenleto.audit.data.remote.api.AuditApi
import dev.fenleto.audit.data.remote.dto.DeviceRegisterDto
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.firstOrNull

/** Stores the last registered FCM token. */
private val Context.fcmDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "fcm_token",
)

private val LAST_TOKEN_KEY = stringPreferencesKey("last_token")

/** Repository of the FCM device registration. */
@Singleton
class DeviceRepository
    @Inject
    constructor(
        @param:ApplicationContext private val context: Context,
        private val api: AuditApi,
    ) {
        // Reads only the first emission of the stored preferences and gives null when no token was
        // saved.
        private suspend fun lastToken(): String? = context.fcmDataStore.data.firstOrNull()?.get(LAST_TOKEN_KEY)

        private suspend fun saveLastToken(token: String) {
            context.fcmDataStore.edit { it[LAST_TOKEN_KEY] = token }
        }

        private suspend fun clearLastToken() {
            context.fcmDataStore.edit { it.remove(LAST_TOKEN_KEY) }
        }

        /** A no-op for now: returns success directly. */
        suspend fun registerCurrentToken(appVersion: String): Result<Unit> = Result.success(Unit)

        /** Registers the new token with the server and, on success, stores it locally. */
        suspend fun onTokenRefreshed(
            newToken: String,
            appVersion: String,
        ): Result<Unit> =
            runCatching {
                api.registerDevice(
                    DeviceRegisterDto(
                        token = newToken,
                        platform = "android",
                        appVersion = appVersion,
                        deviceModel = "${Build.MANUFACTURER} ${Build.MODEL}",
                    ),
                )
                // Runs only after registerDevice returns, so a failed call keeps the previous
                // token stored and puts the error into the Result.
                saveLastToken(newToken)
            }

        /** Unregisters the last registered token and clears the local record. */
        suspend fun unregisterLastToken(): Result<Unit> =
            runCatching {
                // With no saved token the block skips both steps and still yields success.
                lastToken()?.let {
                    api.unregisterDevice(it)
                    // Runs only after the server call succeeds, so a failed unregister leaves the
                    // token stored.
                    clearLastToken()
                }
            }
    }
