/*
 * Four severity levels, one of which each PlanToast carries to its collectors.
 */
package dev.fenleto.audit.data.plan

enum class PlanToastSeverity { Info, Success, Warning, Error }
