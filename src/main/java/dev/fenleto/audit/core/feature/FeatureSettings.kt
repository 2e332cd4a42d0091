package dev.fenleto.audit.core.feature

import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull

/**
 * Helpers for reading typed values from a feature's `featureSettings`
 * JsonObject. Each returns the fallback when the value is missing or
 * not of the expected shape — consumers don't need to null-check.
 */
internal fun JsonObject?.intOr(key: String, default: Int): Int =
    ((this?.get(key) as? JsonPrimitive)?.intOrNull) ?: default

/**
 * longOrNull, intOrNull and doubleOrNull parse the primitive's text, so a quoted number like "5"
 * still reads as 5, while a value outside the type's range or a fraction given to intOr falls back
 * to the default.
 */
internal fun JsonObject?.longOr(key: String, default: Long): Long =
    ((this?.get(key) as? JsonPrimitive)?.longOrNull) ?: default

/**
 * A whole number such as 5 reads as 5.0. A JSON null, an object, an array or text that is not a
 * number gives the default, because the cast to JsonPrimitive fails or the parse returns null.
 */
internal fun JsonObject?.doubleOr(key: String, default: Double): Double =
    ((this?.get(key) as? JsonPrimitive)?.doubleOrNull) ?: default

/**
 * booleanOrNull accepts only the text true or false, ignoring case; anything else gives the
 * default.
 */
internal fun JsonObject?.boolOr(key: String, default: Boolean): Boolean =
    ((this?.get(key) as? JsonPrimitive)?.booleanOrNull) ?: default

/**
 * A number or boolean is returned as its text, for example 5 becomes "5"; an explicit JSON null
 * gives the default.
 */
internal fun JsonObject?.stringOr(key: String, default: String): String =
    ((this?.get(key) as? JsonPrimitive)?.contentOrNull) ?: default

/** Primitive content as text; null for a JSON null. */
private val JsonPrimitive.contentOrNull: String?
    get() = if (this is JsonNull) null else content
