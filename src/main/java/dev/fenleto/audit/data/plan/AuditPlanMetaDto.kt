/*
 * Carries an audit plan's metadata decoded by kotlinx.serialization from snake_case keys; a
 * missing tenant, audit type or schedule fails decoding, while other fields fall back to null.
 */
package dev.fenleto.audit.data.plan

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both timestamps stay raw strings, so no date parsing or format check happens here.
 */
@Serializable
data class AuditPlanMetaDto(
    @SerialName("tenant_id") val tenantId: String,
    @SerialName("audit_type") val auditType: String,
    @SerialName("store_id") val storeId: String? = null,
    @SerialName("store_name") val storeName: String? = null,
    @SerialName("auditor_id") val auditorId: String? = null,
    @SerialName("scheduled_at") val scheduledAt: String,
    @SerialName("expires_at") val expiresAt: String? = null,
    @SerialName("geo_gate") val geoGate: GeoGateDto? = null,
)
