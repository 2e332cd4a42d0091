/*
 * Serializable wrapper around one returned choice, holding only its message.
 */
package dev.fenleto.audit.data.remote.groq

import kotlinx.serialization.Serializable

@Serializable
internal data class GroqChoice(val message: GroqMessage)
