package dev.fenleto.audit.data.plan

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

internal fun JsonObject.toFlatStringMap(): Map<String, String> = buildMap {
  for ((k, v) in this@toFlatStringMap) {
    val primitive = v as? JsonPrimitive
    // Strings lose their quotes; JSON null gives "null"; objects and arrays keep JSON text.
    put(k, primitive?.contentOrNull ?: v.toString())
  }
}
