/*
 * Persists the login session in preferences encrypted with a master key held in Android Keystore:
 * the access token plus tenant id, role, ownership type and an optional ownership client id. The
 * key and the preference file are both created lazily on first use, and every getter reads the
 * same file.
 */
package dev.fenleto.audit.data.prefs

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Stores the access token (and tenant/role metadata) in EncryptedSharedPreferences,
 * backed by Android Keystore.
 */
@Singleton
class EncryptedTokenStore @Inject constructor(
    @ApplicationContext private val context: Context,
) : TokenStore {

    private val masterKey by lazy {
        MasterKey.Builder(context)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build()
    }

    /**
     * Key names are encrypted deterministically with SIV so lookups by name still work, while
     * values use GCM; renaming the file starts an empty store.
     */
    private val prefs by lazy {
        EncryptedSharedPreferences.create(
            context,
            "vess_secure",
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
        )
    }

    /**
     * Writes only the token, so tenant, role and ownership values from an earlier saveSession stay
     * as they were.
     */
    override fun saveAccessToken(token: String) {
        prefs.edit().putString(KEY_TOKEN, token).apply()
    }

    override fun getAccessToken(): String? = prefs.getString(KEY_TOKEN, null)

    override fun saveSession(
        token: String,
        tenantId: Int,
        role: String,
        ownershipType: String,
        ownershipClientId: Int?,
    ) {
        prefs.edit()
            .putString(KEY_TOKEN, token)
            .putInt(KEY_TENANT_ID, tenantId)
            .putString(KEY_ROLE, role)
            .putString(KEY_OWNERSHIP_TYPE, ownershipType)
            .apply {
                // This block is Kotlin's apply scope function on the same editor, not
                // Editor.apply; removing the key when null stops a client id from a previous
                // session from surviving.
                if (ownershipClientId != null) putInt(KEY_OWNERSHIP_CLIENT_ID, ownershipClientId)
                else remove(KEY_OWNERSHIP_CLIENT_ID)
            }
            .apply()
    }

    /**
     * -1 marks a missing value, so an absent key and any negative stored id both read as null,
     * while 0 comes back as 0.
     */
    override fun getTenantId(): Int? {
        val v = prefs.getInt(KEY_TENANT_ID, -1)
        return if (v >= 0) v else null
    }

    override fun getRole(): String? = prefs.getString(KEY_ROLE, null)
    /**
     * Falls back to "tenant" when nothing was saved; the elvis only satisfies getString's nullable
     * return type.
     */
    override fun getOwnershipType(): String = prefs.getString(KEY_OWNERSHIP_TYPE, "tenant") ?: "tenant"
    override fun getOwnershipClientId(): Int? {
        val v = prefs.getInt(KEY_OWNERSHIP_CLIENT_ID, -1)
        return if (v >= 0) v else null
    }

    override fun clear() {
        prefs.edit().clear().apply()
    }

    /**
     * Only the token is checked, and a blank token counts as logged out.
     */
    override val isLoggedIn: Boolean get() = !getAccessToken().isNullOrBlank()

    private companion object {
        const val KEY_TOKEN = "access_token"
        const val KEY_TENANT_ID = "tenant_id"
        const val KEY_ROLE = "role"
        const val KEY_OWNERSHIP_TYPE = "ownership_type"
        const val KEY_OWNERSHIP_CLIENT_ID = "ownership_client_id"
    }
}
