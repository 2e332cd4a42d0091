/*
 * Posts and cancels system notifications on five fixed channels. Construction registers the
 * channels through the platform NotificationManager. notify builds an auto-cancelling notification
 * for a channel id and posts it through NotificationManagerCompat. cancel removes a posted
 * notification by the same id.
 */
package dev.fenleto.audit.core.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * System notification helper backed by NotificationManagerCompat.
 *
 * Channels are registered on construction via [ensureChannels].
 */
@Singleton
class SystemNotifier @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    /**
     * Posting and cancelling go through this compat manager, while channel creation below uses the
     * platform systemManager.
     */
    private val manager = NotificationManagerCompat.from(context)
    private val systemManager: NotificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Running this in init means the channels exist before the first notify call on this
     * singleton.
     */
    init { ensureChannels() }

    /**
     * Importance differs per channel: HIGH for COACH and PUSH, LOW for UPLOAD and SYNC, and
     * DEFAULT for ERRORS.
     */
    private fun ensureChannels() {
        // Idempotent: createNotificationChannel updates if exists.
        listOf(
            NotificationChannel(
                NotificationChannels.COACH, "Coach IA",
                NotificationManager.IMPORTANCE_HIGH,
            ).apply { description = "Resultados de análisis IA de fotos" },
            NotificationChannel(
                NotificationChannels.UPLOAD, "Subida fotos",
                NotificationManager.IMPORTANCE_LOW,
            ).apply { description = "Estado de fotos en cola de upload" },
            NotificationChannel(
                NotificationChannels.SYNC, "Sincronización",
                NotificationManager.IMPORTANCE_LOW,
            ).apply { description = "Sync de auditorías y respuestas" },
            NotificationChannel(
                NotificationChannels.ERRORS, "Errores",
                NotificationManager.IMPORTANCE_DEFAULT,
            ).apply { description = "Errores de fondo que requieren tu atención" },
            NotificationChannel(
                NotificationChannels.PUSH, "Notificaciones",
                NotificationManager.IMPORTANCE_HIGH,
            ).apply { description = "Asignaciones de auditorías y avisos del servidor" },
        ).forEach { systemManager.createNotificationChannel(it) }
    }

    /**
     * Emit a notification. Returns the notification id, or null if posting failed.
     */
    fun notify(
        channel: String,
        title: String,
        body: String,
        notificationId: Int = title.hashCode(),
        iconRes: Int = android.R.drawable.ic_dialog_info,
    ): Int? {
        // When notificationId is not passed, it defaults to title.hashCode(). Two notifications
        // with the same title therefore share an id, so the second one replaces the first instead
        // of stacking.
        val notif = NotificationCompat.Builder(context, channel)
            .setContentTitle(title)
            .setContentText(body)
            .setSmallIcon(iconRes)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .build()
        // Any exception thrown while posting becomes a null result. The id returned on success is
        // the value to pass to cancel.
        return runCatching {
            manager.notify(notificationId, notif)
            notificationId
        }.getOrNull()
    }

    fun cancel(notificationId: Int) {
        manager.cancel(notificationId)
    }
}
