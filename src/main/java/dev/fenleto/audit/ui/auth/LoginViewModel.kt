/*
 * Drives the login screen by keeping one immutable LoginUiState, exposed read-only as a StateFlow,
 * that edits and submission replace. submit checks the fields locally, then runs the repository
 * login in viewModelScope and records an analytics event for success or failure. Logout first
 * shows a destructive confirmation dialog, and only on confirm clears the session and resets the
 * state.
 */
package dev.fenleto.audit.ui.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import dev.fenleto.audit.core.analytics.AnalyticsTracker
import dev.fenleto.audit.core.dialogs.DialogCenter
import dev.fenleto.audit.data.repository.AuthRepository
import dev.fenleto.audit.data.repository.AuthResult
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class LoginViewModel @Inject constructor(
    private val repo: AuthRepository,
    private val analytics: AnalyticsTracker,
    private val dialogs: DialogCenter,
) : ViewModel() {

    /**
     * loggedIn is read from the repository once, at construction; after that only submit or logout
     * change it.
     */
    private val _state = MutableStateFlow(LoginUiState(loggedIn = repo.isLoggedIn()))
    val state: StateFlow<LoginUiState> = _state.asStateFlow()

    /**
     * Each edit clears any shown error so a stale message does not stay while the user retypes.
     */
    fun onUsernameChange(v: String) = _state.update { it.copy(username = v, error = null) }
    fun onPasswordChange(v: String) = _state.update { it.copy(password = v, error = null) }

    fun submit() {
        // The snapshot is taken before launching, so the request uses the values present at tap
        // time.
        val s = _state.value
        // Runs before isLoading is set, so an empty or whitespace-only field never starts a
        // request.
        if (s.username.isBlank() || s.password.isBlank()) {
            _state.update { it.copy(error = "Usuario y contraseña son requeridos") }
            return
        }
        _state.update { it.copy(isLoading = true, error = null) }
        viewModelScope.launch {
            // Username is trimmed but password is passed unchanged.
            when (val res = repo.login(s.username.trim(), s.password)) {
                is AuthResult.Success -> {
                    // The trimmed username identifies the analytics user, matching the value sent
                    // to login.
                    analytics.identify(s.username.trim(), mapOf("role" to res.role))
                    analytics.event("login.success", mapOf("role" to res.role))
                    _state.update { it.copy(isLoading = false, loggedIn = true) }
                }
                is AuthResult.Failure -> {
                    analytics.event("login.failure", mapOf("reason" to res.message))
                    // isLoading is cleared in both branches; on failure loggedIn keeps its
                    // previous value.
                    _state.update { it.copy(isLoading = false, error = res.message) }
                }
            }
        }
    }

    fun requestLogout() {
        // The dialog calls logout only when the user confirms.
        dialogs.confirm(
            title = "Cerrar sesión",
            message = "Se borrarán las auditorías locales y la cola de subidas pendientes.",
            confirmLabel = "Cerrar sesión",
            destructive = true,
            onConfirm = ::logout,
        )
    }

    fun logout() {
        // Event first, then repository logout, then analytics reset; the state returns to
        // defaults, with loggedIn false, only after those calls return.
        viewModelScope.launch {
            analytics.event("logout")
            repo.logout()
            analytics.reset()
            _state.value = LoginUiState()
        }
    }

    /**
     * Asks the repository on each call rather than caching the role in state.
     */
    fun currentRole(): String? = repo.currentRole()
}
