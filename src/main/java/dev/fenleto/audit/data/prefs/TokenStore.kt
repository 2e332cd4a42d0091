/*
 * Declares storage for the access token and session metadata; through saveSession's defaults,
 * ownership is "tenant" with no client id unless the caller passes other values.
 */
package dev.fenleto.audit.data.prefs

/**
 * Stores the access token and session metadata.
 */
interface TokenStore {
    fun saveAccessToken(token: String)
    fun getAccessToken(): String?
    fun saveSession(token: String, tenantId: Int, role: String, ownershipType: String = "tenant", ownershipClientId: Int? = null)
    fun getTenantId(): Int?
    fun getRole(): String?
    fun getOwnershipType(): String
    fun getOwnershipClientId(): Int?
    fun clear()
    val isLoggedIn: Boolean
}
