package dev.fenleto.audit.core.notifications

/**
 * Android notification-channel IDs the app posts to.
 */
object NotificationChannels {

  /**
   * These strings must match the channel IDs registered with the system.
   */
  const val PUSH = "push"

  const val ERRORS = "errors"

  const val SYNC = "sync"

  const val UPLOAD = "upload"

  const val COACH = "coach"
}
