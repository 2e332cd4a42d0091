/*
 * Client record for JSON decoding; missing country, tier or branding fields become null.
 */
package dev.fenleto.audit.data.remote.dto

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
data class ClientDto(
    val id: String,
    val name: String,
    val country: String? = null,
    val tier: String? = null,
    val branding: JsonObject? = null,
)
