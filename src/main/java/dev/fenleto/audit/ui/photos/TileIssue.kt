/*
 * Carries one rule's finding: its id, message, severity, and whether it blocks acceptance.
 */
package dev.fenleto.audit.ui.photos

data class TileIssue(
    val ruleId: String,
    val message: String,
    val severity: String,
    val blocksAcceptance: Boolean,
)
