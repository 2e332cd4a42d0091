/*
 * Converts a file to a JSON string holding its absolute path.
 */
package dev.fenleto.audit.data.plan

import java.io.File
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive

fun File.toPathJson(): JsonElement = JsonPrimitive(absolutePath)
