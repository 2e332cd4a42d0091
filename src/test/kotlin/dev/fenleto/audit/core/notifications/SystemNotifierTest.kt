/*
 * Creating SystemNotifier registers exactly the five channels listed. Calling notify posts to the
 * given channel and returns a nullable id. The test reads the posted notification back through
 * Robolectric's shadow of NotificationManager, using that id.
 */
package dev.fenleto.audit.core.notifications

import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class SystemNotifierTest {
    @Test
    fun registersChannelsAndPostsToThem() {
        val ctx = ApplicationProvider.getApplicationContext<Context>()
        val notifier = SystemNotifier(ctx)
        val manager = ctx.getSystemService(NotificationManager::class.java)!!
        assertEquals(
            setOf(NotificationChannels.PUSH, NotificationChannels.ERRORS, NotificationChannels.SYNC,
                NotificationChannels.UPLOAD, NotificationChannels.COACH),
            manager.notificationChannels.map { it.id }.toSet(),
        )
        // A non-null id is what lets the shadow manager find the posted notification.
        val id = notifier.notify(NotificationChannels.UPLOAD, "Subida", "3 fotos")
        assertNotNull(id)
        val posted = shadowOf(manager).getNotification(id!!)
        assertEquals(NotificationChannels.UPLOAD, posted.channelId)
    }
}
