package dev.fenleto.audit.core.notifications

/** Severity of a notification. */
enum class Severity { INFO, SUCCESS, WARNING, ERROR }
