/*
 * One rule finding about a photo, with severity and acceptance-blocking flag.
 */
package dev.fenleto.audit.ui.audit

data class PhotoIssue(
    val ruleId: String,
    val message: String,
    val severity: String,
    val blocksAcceptance: Boolean,
)
