/*
 * Holds one plan processing rule as a kotlinx-serialization data class, reading snake_case JSON
 * keys into Kotlin properties.
 */
package dev.fenleto.audit.data.plan

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id, trigger and pipeline are required; the other keys may be left out of the JSON, giving
 * empty collections or null.
 */
@Serializable
data class ProcessingRuleDto(
    val id: String,
    val trigger: ProcessingTriggerDto,
    val pipeline: String,
    @SerialName("depends_on") val dependsOn: List<String> = emptyList(),
    @SerialName("input_mapping") val inputMapping: Map<String, String> = emptyMap(),
    @SerialName("output_mapping") val outputMapping: List<OutputMappingDto> = emptyList(),
    val policy: ProcessingPolicyDto? = null,
    val ui: ProcessingUiDto? = null,
)
