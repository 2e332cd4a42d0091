/*
 * Keeps the active tenant's feature flags in a state flow, which is null until refresh stores the
 * API result and is null again after clear. The current method reads the same value without
 * collecting the flow.
 */
package dev.fenleto.audit.data.repository

import dev.fenleto.audit.data.remote.api.AuditApi
import dev.fenleto.audit.data.remote.dto.FeatureFlagsDto

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Stores the active tenant's feature flags.
 */
@Singleton
class TenantRepository @Inject constructor(
    private val api: AuditApi,
) {
    private val _flags = MutableStateFlow<FeatureFlagsDto?>(null)
    val flags: StateFlow<FeatureFlagsDto?> = _flags.asStateFlow()

    fun current(): FeatureFlagsDto? = _flags.value

    /**
     * On failure, the exception is returned inside the Result and the previously stored flags stay
     * in place.
     */
    suspend fun refresh(): Result<FeatureFlagsDto> = runCatching {
        val dto = api.getTenantFeatureFlags()
        _flags.value = dto
        dto
    }

    fun clear() { _flags.value = null }
}
