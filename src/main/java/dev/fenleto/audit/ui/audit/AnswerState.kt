package dev.fenleto.audit.ui.audit

/** Completado / requerido / opcional. */
enum class AnswerState { Completed, Required, Optional }
