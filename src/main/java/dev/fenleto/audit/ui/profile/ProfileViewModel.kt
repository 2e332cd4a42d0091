/*
 * Fetches the current user and validates and submits password changes, publishing each outcome as
 * a new ProfileState copy on a StateFlow. Loading starts in init, so the first state observers see
 * has isLoading true. Password checks run synchronously and stop at the first failure. Only input
 * that passes every check launches the repository call, whose result sets either pwSuccess or
 * pwError.
 */
package dev.fenleto.audit.ui.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel

import dev.fenleto.audit.core.analytics.AnalyticsTracker
import dev.fenleto.audit.data.repository.AuthRepository

import javax.inject.Inject

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import retrofit2.HttpException

@HiltViewModel
class ProfileViewModel @Inject constructor(
    private val auth: AuthRepository,
    private val analytics: AnalyticsTracker,
) : ViewModel() {

    private val _state = MutableStateFlow(ProfileState())
    val state: StateFlow<ProfileState> = _state.asStateFlow()

    init { load() }

    fun load() {
        // Clearing error here keeps a stale failure message from showing during a reload.
        _state.value = _state.value.copy(isLoading = true, error = null)
        viewModelScope.launch {
            // A null user counts as a failed load and produces the error text.
            val user = auth.fetchMe()
            _state.value = _state.value.copy(
                isLoading = false,
                user = user,
                error = if (user == null) "No se pudo cargar tu información" else null,
            )
        }
    }

    fun changePassword(current: String, new: String, confirm: String) {
        // Checks run in this order, so "abc" with a different confirm reports only the length
        // error.
        if (new.length < 8) {
            _state.value = _state.value.copy(pwError = "Mínimo 8 caracteres", pwSuccess = null)
            return
        }
        if (new != confirm) {
            _state.value = _state.value.copy(pwError = "Las contraseñas no coinciden", pwSuccess = null)
            return
        }
        if (current == new) {
            _state.value = _state.value.copy(pwError = "Nueva contraseña debe ser distinta", pwSuccess = null)
            return
        }

        // Both messages are cleared so earlier text is not shown while the request runs.
        _state.value = _state.value.copy(pwSubmitting = true, pwError = null, pwSuccess = null)
        viewModelScope.launch {
            auth.changePassword(current, new)
                .onSuccess {
                    analytics.event("auth.password_changed", emptyMap())
                    _state.value = _state.value.copy(
                        pwSubmitting = false,
                        pwSuccess = "Contraseña actualizada",
                    )
                }
                .onFailure { e ->
                    val msg = when (e) {
                        is HttpException -> when (e.code()) {
                            // A 401 means the current password was wrong; any other HTTP code is
                            // shown, e.g. "Error servidor (500)".
                            401 -> "Contraseña actual incorrecta"
                            else -> "Error servidor (${e.code()})"
                        }
                        else -> e.message ?: "Error desconocido"
                    }
                    _state.value = _state.value.copy(
                        pwSubmitting = false,
                        pwError = msg,
                    )
                }
        }
    }

    /**
     * pwSubmitting is left unchanged, so an in-flight request still finishes and sets its own
     * message.
     */
    fun clearMessages() {
        _state.value = _state.value.copy(pwError = null, pwSuccess = null)
    }
}
