/*
 * Outcome of a sync: a count on success, a message on failure.
 */
package dev.fenleto.audit.data.repository

sealed class SyncResult {
    data class Success(val count: Int) : SyncResult()
    data class Failure(val message: String) : SyncResult()
}
