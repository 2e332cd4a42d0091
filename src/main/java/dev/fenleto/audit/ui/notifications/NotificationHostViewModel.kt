package dev.fenleto.audit.ui.notifications

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import dev.fenleto.audit.core.notifications.Notification
import dev.fenleto.audit.core.notifications.NotificationCenter
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow

/**
 * Thin observable wrapper over [NotificationCenter] that exposes the
 * active notifications and lets them be dismissed.
 */
@HiltViewModel
class NotificationHostViewModel @Inject constructor(
    private val center: NotificationCenter,
) : ViewModel() {
    /**
     * Shares the center's flow directly rather than copying it, so every host sees the same list
     * the center publishes.
     */
    val items: StateFlow<List<Notification>> = center.items

    /**
     * Dismissal goes through the center, which updates items.
     */
    fun dismiss(id: String) {
        center.dismiss(id)
    }
}
