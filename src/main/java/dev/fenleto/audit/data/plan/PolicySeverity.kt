/*
 * Three levels a failed policy can carry; unrecognised strings map to Soft.
 */
package dev.fenleto.audit.data.plan

enum class PolicySeverity { Hard, Soft, Optional }
