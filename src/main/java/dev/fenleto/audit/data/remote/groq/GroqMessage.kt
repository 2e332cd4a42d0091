/*
 * Serializable role-and-content message, used in requests and in returned choices.
 */
package dev.fenleto.audit.data.remote.groq

import kotlinx.serialization.Serializable

@Serializable
internal data class GroqMessage(val role: String, val content: String)
