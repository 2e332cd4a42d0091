/*
 * Pairs a count of answered questions with a total count.
 */
package dev.fenleto.audit.data.template

data class CompletionStats(val answered: Int, val total: Int)
