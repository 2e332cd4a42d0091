package dev.fenleto.audit.core.notifications

import java.util.UUID

/**
 * One toast on screen. Sources can attach an optional [action] CTA and override
 * the auto-dismiss duration. [autoDismissMs] = null means sticky.
 */
data class Notification(
  val id: String = UUID.randomUUID().toString(),
  val severity: Severity,
  val title: String,
  val message: String? = null,
  val action: ActionSpec? = null,
  val autoDismissMs: Long? = 4_000,
  val source: String = "app",
  val createdAt: Long = System.currentTimeMillis(),
)
