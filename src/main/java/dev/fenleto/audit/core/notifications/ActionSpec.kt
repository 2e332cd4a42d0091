package dev.fenleto.audit.core.notifications

/**
 * Optional CTA attached to a notification: a label and the callback to run
 * when it is clicked.
 */
data class ActionSpec(
  val label: String,
  val onClick: () -> Unit,
)
