/*
 * Checks that a session saved through one EncryptedTokenStore persists for a second instance on
 * the same Context, and that clear() on either instance empties what both read.
 */
package dev.fenleto.audit.data.prefs

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class EncryptedTokenStoreTest {
    @Test
    fun savesSessionReadsItBackAndClears() {
        val ctx = ApplicationProvider.getApplicationContext<Context>()
        val store = EncryptedTokenStore(ctx)
        store.saveSession("tok-123", tenantId = 7, role = "auditor", ownershipType = "client", ownershipClientId = 42)

        // A fresh instance shows the values come from storage, not from fields held by the first
        // instance.
        val reread = EncryptedTokenStore(ctx)
        assertTrue(reread.isLoggedIn)
        assertEquals("tok-123", reread.getAccessToken())
        assertEquals(7, reread.getTenantId())
        assertEquals("auditor", reread.getRole())
        assertEquals("client", reread.getOwnershipType())
        assertEquals(42, reread.getOwnershipClientId())

        reread.clear()
        assertFalse(store.isLoggedIn)
        assertNull(store.getAccessToken())
        assertNull(store.getTenantId())
        // After clear the ownership type falls back to "tenant" rather than null, unlike the token
        // and tenant id.
        assertEquals("tenant", store.getOwnershipType())
    }
}
