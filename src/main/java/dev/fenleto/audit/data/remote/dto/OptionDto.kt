/*
 * Holds a value string and its label string as one kotlinx-serializable pair.
 */
package dev.fenleto.audit.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class OptionDto(val value: String, val label: String)
