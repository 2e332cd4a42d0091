package dev.fenleto.audit.core.errors

import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.HttpException

/**
 * Traduce excepciones de red y servidor a mensajes en español legibles
 * para el usuario.
 */
object ErrorMapper {
    /**
     * Branches are checked in order, so the specific exceptions must come before IOException,
     * which covers both of them.
     */
    fun toUserMessage(e: Throwable): String = when {
        e is UnknownHostException -> "Sin conexión"
        e is SocketTimeoutException -> "Servidor lento, reintenta"
        // Codes 401 and 403 both count as an expired session.
        e is HttpException && (e.code() == 401 || e.code() == 403) -> "Sesión expirada. Inicia sesión de nuevo."
        e is HttpException && e.code() == 404 -> "Recurso no encontrado"
        e is HttpException && e.code() == 422 -> "Datos inválidos enviados"
        // Returns the same text as the general HttpException branch below; for example, 503 gives
        // "Error servidor (503)".
        e is HttpException && e.code() in 500..599 -> "Error servidor (${e.code()})"
        e is HttpException -> "Error servidor (${e.code()})"
        e is IOException -> "Problema de red"
        else -> e.message ?: "Error desconocido"
    }

    /** Mensaje legible del fallo del resultado, o null si tuvo éxito. */
    fun <T> Result<T>.toFriendlyError(): String? = exceptionOrNull()?.let { toUserMessage(it) }
}
