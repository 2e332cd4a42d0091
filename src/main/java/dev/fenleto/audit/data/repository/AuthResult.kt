/*
 * Represents an authentication outcome: a success holding a role, or a failure holding a message.
 */
package dev.fenleto.audit.data.repository

sealed class AuthResult {
    data class Success(val role: String) : AuthResult()
    data class Failure(val message: String) : AuthResult()
}
