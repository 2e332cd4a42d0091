package dev.fenleto.audit.data.remote.interceptor

import dev.fenleto.audit.data.prefs.TokenStore
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds `Authorization: Bearer <token>` to outgoing requests, except:
 *   - When no access token is stored (null or blank)
 *   - Requests that already have an Authorization header
 */
class AuthInterceptor @Inject constructor(
    private val tokenStore: TokenStore,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val token = tokenStore.getAccessToken()
        // A caller-set Authorization header always wins, and with no usable token the request goes
        // out unauthenticated.
        if (token.isNullOrBlank() || original.header("Authorization") != null) {
            return chain.proceed(original)
        }
        // addHeader cannot duplicate here, because the check above ensured no Authorization header
        // exists.
        val withAuth = original.newBuilder()
            .addHeader("Authorization", "Bearer $token")
            .build()
        return chain.proceed(withAuth)
    }
}
