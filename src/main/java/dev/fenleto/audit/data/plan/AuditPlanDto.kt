/*
 * Maps an audit plan's JSON onto Kotlin properties for kotlinx.serialization, renaming snake_case
 * keys through SerialName. Nested sections use other DTO types, while settings stay an untyped
 * JsonObject.
 */
package dev.fenleto.audit.data.plan

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Only auditPlanVersion, id and meta have no defaults, so decoding fails when any of them is
 * absent. Missing lists become empty lists, and missing nullable fields become null.
 */
@Serializable
data class AuditPlanDto(
    @SerialName("audit_plan_version") val auditPlanVersion: String,
    val id: String,
    @SerialName("schema_ref") val schemaRef: String? = null,
    val meta: AuditPlanMetaDto,
    val client: AuditPlanClientDto? = null,
    val settings: JsonObject? = null,
    val chapters: List<AuditPlanChapterDto> = emptyList(),
    val processing: List<ProcessingRuleDto> = emptyList(),
    @SerialName("bundles_required") val bundlesRequired: List<RequiredBundleDto> = emptyList(),
    @SerialName("resources_required") val resourcesRequired: List<RequiredResourceDto> = emptyList(),
    @SerialName("tenant_assets_required") val tenantAssetsRequired: List<RequiredTenantAssetDto> = emptyList(),
)
