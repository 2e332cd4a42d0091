/*
 * Condition on another question's answer: question_id names it, value is any JSON, op defaults to
 * eq.
 */
package dev.fenleto.audit.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class DependsOnDto(
    @SerialName("question_id")
    val questionId: String,
    val value: JsonElement,
    val op: String = "eq",
)
