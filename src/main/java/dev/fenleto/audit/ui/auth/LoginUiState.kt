/*
 * Immutable login screen snapshot; defaults describe an empty, idle, logged-out form.
 */
package dev.fenleto.audit.ui.auth

data class LoginUiState(
    val username: String = "",
    val password: String = "",
    val isLoading: Boolean = false,
    val error: String? = null,
    val loggedIn: Boolean = false,
)
