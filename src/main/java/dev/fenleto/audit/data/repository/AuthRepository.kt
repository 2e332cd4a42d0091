/*
 * Manages the user's session against the audit API. Login stores the returned token and role data,
 * then refreshes tenant data and registers the device token, and logout undoes these steps. login
 * turns failures into AuthResult.Failure messages instead of throwing. fetchMe reports failure as
 * null and changePassword as a failed Result. Login state and role are read back from TokenStore.
 */
package dev.fenleto.audit.data.repository

import dev.fenleto.audit.data.prefs.TokenStore
import dev.fenleto.audit.data.remote.api.AuditApi
import dev.fenleto.audit.data.remote.dto.LoginRequestDto
import dev.fenleto.audit.data.remote.dto.PasswordChangeDto
import dev.fenleto.audit.data.remote.dto.UserDto
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import retrofit2.HttpException

@Singleton
class AuthRepository @Inject constructor(
    private val api: AuditApi,
    private val tokenStore: TokenStore,
    private val sessionCleaner: SessionCleaner,
    private val tenantRepo: TenantRepository,
    private val deviceRepo: DeviceRepository
) {
    /**
     * Only api.login and saveSession can make login fail. Their exceptions are matched in order:
     * HTTP status first, then network errors, then anything else.
     */
    suspend fun login(username: String, password: String): AuthResult = try {
        val resp = api.login(LoginRequestDto(username, password))
        tokenStore.saveSession(
            resp.accessToken,
            resp.tenantId,
            resp.role,
            resp.ownershipType,
            resp.ownershipClientId
        )
        // Un fallo al refrescar el tenant no tumba el login.
        runCatching { tenantRepo.refresh() }
        // Best-effort: registro del token del dispositivo; un fallo se ignora.
        runCatching { deviceRepo.registerCurrentToken("0.1.0-demo-dn") }
        AuthResult.Success(resp.role)
    } catch (e: HttpException) {
        // For example, a 503 response yields "Error del servidor (503)", while a 404 falls to the
        // else branch.
        when (e.code()) {
            401 -> AuthResult.Failure("Credenciales inválidas")
            in 500..599 -> AuthResult.Failure("Error del servidor (${e.code()})")
            else -> AuthResult.Failure("Error inesperado (${e.code()})")
        }
    } catch (e: IOException) {
        AuthResult.Failure("Sin conexión con el servidor")
    } catch (e: Exception) {
        AuthResult.Failure(e.message ?: "Error desconocido")
    }

    /** Identidad de la sesión vigente, o null si falla. */
    suspend fun fetchMe(): UserDto? = runCatching { api.me() }.getOrNull()

    /** Auto-cambio de contraseña del propio usuario. */
    suspend fun changePassword(current: String, newPassword: String): Result<Unit> =
        runCatching { api.changeMyPassword(PasswordChangeDto(current, newPassword)) }

    suspend fun logout() {
        // Desregistra el token antes de borrar la sesión (best-effort).
        runCatching { deviceRepo.unregisterLastToken() }
        // These three steps are not wrapped, so an exception from one of them skips the steps
        // after it.
        tokenStore.clear()
        tenantRepo.clear()
        sessionCleaner.cleanAll()
    }

    fun isLoggedIn(): Boolean = tokenStore.isLoggedIn
    fun currentRole(): String? = tokenStore.getRole()
}
