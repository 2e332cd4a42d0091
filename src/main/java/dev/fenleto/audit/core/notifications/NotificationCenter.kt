/*
 * Holds the notifications currently on screen in a state flow and removes them by id, by source or
 * all at once. Each severity helper builds a Notification with its own dismissal timing and passes
 * it to show. Show appends the entry and, when the duration is non-null, launches a coroutine that
 * dismisses that id after the delay.
 */
package dev.fenleto.audit.core.notifications

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Process-scoped repository of visible notifications.
 *
 * Auto-dismiss is handled here: each [show] with a non-null auto-dismiss
 * duration schedules a delayed removal.
 */
@Singleton
class NotificationCenter @Inject constructor() {

  /**
   * Timer coroutines live in this scope. Neither dismiss nor clearAll cancels them, so a pending
   * timer may later dismiss an id that is already gone, which then filters nothing.
   */
  private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
  private val _items = MutableStateFlow<List<Notification>>(emptyList())
  val items: StateFlow<List<Notification>> = _items.asStateFlow()

  fun show(notification: Notification): String {
    // The update is atomic, so concurrent shows don't lose entries. Duplicate ids are not
    // rejected, and dismiss would remove every copy.
    _items.update { it + notification }
    val ttl = notification.autoDismissMs
    if (ttl != null) {
      scope.launch {
        // For example, a warning without an action waits 6 000 ms here and is then removed.
        delay(ttl)
        dismiss(notification.id)
      }
    }
    return notification.id
  }

  fun info(
    title: String,
    message: String? = null,
    source: String = "app",
  ): String = show(
    Notification(
      severity = Severity.INFO,
      title = title,
      message = message,
      autoDismissMs = 3_500,
      source = source,
    ),
  )

  fun success(
    title: String,
    message: String? = null,
    source: String = "app",
  ): String = show(
    Notification(
      severity = Severity.SUCCESS,
      title = title,
      message = message,
      autoDismissMs = 3_500,
      source = source,
    ),
  )

  fun warning(
    title: String,
    message: String? = null,
    source: String = "app",
    action: ActionSpec? = null,
  ): String = show(
    Notification(
      severity = Severity.WARNING,
      title = title,
      message = message,
      action = action,
      autoDismissMs = if (action == null) 6_000 else null,
      source = source,
    ),
  )

  fun error(
    title: String,
    message: String? = null,
    source: String = "app",
    action: ActionSpec? = null,
  ): String = show(
    Notification(
      severity = Severity.ERROR,
      title = title,
      message = message,
      action = action,
      autoDismissMs = null,
      source = source,
    ),
  )

  fun dismiss(id: String) {
    _items.update { items -> items.filterNot { it.id == id } }
  }

  fun clearAll() {
    _items.value = emptyList()
  }

  /** Drops all notifications from a given source. */
  fun clearBySource(source: String) {
    // Sources are compared exactly. For example, clearBySource("app") removes every notification
    // created with the default source.
    _items.update { items -> items.filterNot { it.source == source } }
  }
}
