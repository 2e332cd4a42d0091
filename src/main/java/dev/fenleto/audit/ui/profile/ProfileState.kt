/*
 * Immutable profile-screen snapshot: the user-load status plus a separate password-change
 * submission status and its messages.
 */
package dev.fenleto.audit.ui.profile

import dev.fenleto.audit.data.remote.dto.UserDto

data class ProfileState(
    val isLoading: Boolean = true,
    val user: UserDto? = null,
    val error: String? = null,
    val pwSubmitting: Boolean = false,
    val pwSuccess: String? = null,
    val pwError: String? = null,
)
