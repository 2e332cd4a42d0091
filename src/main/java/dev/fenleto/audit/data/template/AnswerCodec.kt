package dev.fenleto.audit.data.template

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Encode / decode answer_json values + evaluate visible_if predicates.
 *
 * Each field type has its own shape:
 * - text/long_text/address → JsonPrimitive(String)
 * - number/scale → JsonPrimitive(Number)
 * - toggle → JsonPrimitive(Boolean)
 * - single_choice → JsonPrimitive(String option.value)
 * - multi_choice → JsonArray of option.value strings
 * - gps → JsonObject { lat: Double, lng: Double, captured_at: String ISO }
 */
object AnswerCodec {

    /**
     * isLenient lets stored answers with unquoted strings or keys still parse, so decoders accept
     * more than the encoders produce.
     */
    private val json = Json { ignoreUnknownKeys = true; isLenient = true }

    fun encodeText(value: String): String = JsonPrimitive(value).toString()
    fun encodeBool(value: Boolean): String = JsonPrimitive(value).toString()
    fun encodeNumber(value: Double): String = JsonPrimitive(value).toString()
    fun encodeChoice(value: String): String = JsonPrimitive(value).toString()
    fun encodeScale(value: Int): String = JsonPrimitive(value).toString()
    fun encodeMultiChoice(values: List<String>): String =
        json.encodeToString(ListSerializer(String.serializer()), values)

    /**
     * Encode zero or more barcode scans into answer_json. Shape:
     * `{"barcodes":[{"value":"...","format":"CODE_128"}, ...]}`
     */
    fun encodeBarcodes(items: List<Barcode>): String = buildString {
        // Built by hand so scanned_at is left out entirely when null rather than written as null.
        // JsonPrimitive escapes each string value.
        append("{\"barcodes\":[")
        items.forEachIndexed { i, b ->
            if (i > 0) append(',')
            append("{\"value\":${JsonPrimitive(b.value)},\"format\":${JsonPrimitive(b.format)}")
            if (b.scannedAt != null) {
                append(",\"scanned_at\":${JsonPrimitive(b.scannedAt)}")
            }
            append('}')
        }
        append("]}")
    }

    fun decodeBarcodes(raw: String?): List<Barcode> {
        raw ?: return emptyList()
        return runCatching {
            val obj = json.parseToJsonElement(raw).jsonObject
            // A valid object without a barcodes key yields an empty list, the same result as
            // unparseable input.
            val arr = obj["barcodes"]?.jsonArray ?: return@runCatching emptyList()
            arr.mapNotNull { el ->
                val o = el as? JsonObject ?: return@mapNotNull null
                // Entries without a readable value are dropped. A missing format becomes "UNKNOWN"
                // instead of dropping the scan.
                val value = o["value"]?.jsonPrimitive?.contentOrNull ?: return@mapNotNull null
                val format = o["format"]?.jsonPrimitive?.contentOrNull ?: "UNKNOWN"
                val scannedAt = o["scanned_at"]?.jsonPrimitive?.contentOrNull
                Barcode(value, format, scannedAt)
            }
        }.getOrDefault(emptyList())
    }

    data class Barcode(val value: String, val format: String, val scannedAt: String? = null)

    /**
     * Encode a voice recording into answer_json. Shape:
     *
     * `{ "file": "<local_path>", "duration_sec": <int>, "mime": "audio/mp4",
     *    "r2_key"?: "<key>", "public_url"?: "<url>",
     *    "remote_id"?: <int>, "transcript"?: "<text>" }`
     *
     * The optional fields are nullable in the AudioNote model below.
     */
    fun encodeAudio(
        filePath: String,
        durationSec: Int,
        mime: String = "audio/mp4",
        r2Key: String? = null,
        publicUrl: String? = null,
        remoteId: Int? = null,
        transcript: String? = null,
    ): String = buildString {
        append('{')
        append("\"file\":${JsonPrimitive(filePath)}")
        /**
         * durationSec and remoteId are written unquoted. decodeAudio reads them back with
         * intOrNull, so a fractional duration would decode as 0.
         */
        append(",\"duration_sec\":$durationSec")
        append(",\"mime\":${JsonPrimitive(mime)}")
        if (r2Key != null) append(",\"r2_key\":${JsonPrimitive(r2Key)}")
        if (publicUrl != null) append(",\"public_url\":${JsonPrimitive(publicUrl)}")
        if (remoteId != null) append(",\"remote_id\":$remoteId")
        if (transcript != null) append(",\"transcript\":${JsonPrimitive(transcript)}")
        append('}')
    }

    data class AudioNote(
        val filePath: String,
        val durationSec: Int,
        val mime: String,
        val r2Key: String? = null,
        val publicUrl: String? = null,
        val remoteId: Int? = null,
        val transcript: String? = null,
    )

    fun decodeAudio(raw: String?): AudioNote? {
        raw ?: return null
        return runCatching {
            val obj = json.parseToJsonElement(raw).jsonObject
            // file is the only required key. Without it the whole note is null, while other
            // missing keys fall back to defaults.
            val file = obj["file"]?.jsonPrimitive?.contentOrNull ?: return@runCatching null
            AudioNote(
                filePath = file,
                durationSec = obj["duration_sec"]?.jsonPrimitive?.intOrNull ?: 0,
                mime = obj["mime"]?.jsonPrimitive?.contentOrNull ?: "audio/mp4",
                r2Key = obj["r2_key"]?.jsonPrimitive?.contentOrNull,
                publicUrl = obj["public_url"]?.jsonPrimitive?.contentOrNull,
                remoteId = obj["remote_id"]?.jsonPrimitive?.intOrNull,
                transcript = obj["transcript"]?.jsonPrimitive?.contentOrNull,
            )
        }.getOrNull()
    }

    fun encodeGps(lat: Double, lng: Double, capturedAt: String? = null): String = buildString {
        // lat and lng use Kotlin's Double toString, so a NaN or infinite value would produce text
        // that decodeGps cannot read back.
        append("{\"lat\":$lat,\"lng\":$lng")
        if (capturedAt != null) append(",\"captured_at\":${JsonPrimitive(capturedAt)}")
        append("}")
    }

    // Decoders return null when the stored JSON shape doesn't match the expected primitive
    // (e.g. answer_json encoded as `{"value":"..."}` instead of `"..."`). Callers should
    // treat null as "show raw fallback" or "leave state blank" rather than crashing.
    fun decodeText(raw: String?): String? =
        raw?.let { runCatching { json.parseToJsonElement(it).jsonPrimitive.contentOrNull }.getOrNull() }

    fun decodeBool(raw: String?): Boolean? =
        raw?.let { runCatching { json.parseToJsonElement(it).jsonPrimitive.booleanOrNull }.getOrNull() }

    fun decodeNumber(raw: String?): Double? =
        raw?.let { runCatching { json.parseToJsonElement(it).jsonPrimitive.doubleOrNull }.getOrNull() }

    fun decodeChoice(raw: String?): String? = decodeText(raw)

    /**
     * Only whole numbers decode. A scale stored as 3.5 yields null.
     */
    fun decodeScale(raw: String?): Int? =
        raw?.let { runCatching { json.parseToJsonElement(it).jsonPrimitive.intOrNull }.getOrNull() }

    fun decodeMultiChoice(raw: String?): List<String> =
        raw?.let {
            runCatching {
                // Non-primitive entries are skipped. A non-array answer yields an empty list, so
                // callers cannot tell that apart from no selection.
                json.parseToJsonElement(it).jsonArray.mapNotNull { el ->
                    (el as? JsonPrimitive)?.contentOrNull
                }
            }.getOrNull()
        } ?: emptyList()

    data class Gps(val lat: Double, val lng: Double, val capturedAt: String?)
    fun decodeGps(raw: String?): Gps? = raw?.let {
        runCatching {
            val obj = json.parseToJsonElement(it).jsonObject
            // Both coordinates must be present and numeric, otherwise the answer counts as having
            // no fix at all.
            val lat = obj["lat"]?.jsonPrimitive?.doubleOrNull ?: return@runCatching null
            val lng = obj["lng"]?.jsonPrimitive?.doubleOrNull ?: return@runCatching null
            Gps(lat, lng, obj["captured_at"]?.jsonPrimitive?.contentOrNull)
        }.getOrNull()
    }

    /**
     * Evaluate a visible_if predicate against a parent field's answer_json + value.
     *
     * op semantics:
     * 1. eq   — parent primitive value equals expected, or parent raw answer_json equals
     *           expected's JSON string.
     * 2. neq  — complement of eq.
     * 3. in   — parent primitive value is one of expected array entries.
     * 4. gt/lt/gte/lte — numeric comparison on parsed number.
     *
     * @param rawAnswer the parent's `answer_json` DB column (undecoded JSON string), or null
     *                  when the parent hasn't been answered yet.
     * @param expected JSON element the template specified (typically primitive, array, or bool).
     * @param op one of: eq, neq, in, gt, lt, gte, lte. Default "eq".
     */
    fun matchesDependency(rawAnswer: String?, expected: JsonElement, op: String = "eq"): Boolean {
        // An unanswered parent hides every dependent field, whatever the op.
        if (rawAnswer.isNullOrBlank()) return false
        return runCatching {
            val actual = json.parseToJsonElement(rawAnswer)
            when (op) {
                "eq" -> primitivesEqual(actual, expected) || rawAnswer == expected.toString()
                "neq" -> !(primitivesEqual(actual, expected) || rawAnswer == expected.toString())
                "in" -> {
                    val arr = expected as? JsonArray ?: return@runCatching false
                    // For a multi_choice parent the answer is a JsonArray, which primitivesEqual
                    // rejects, so "in" only works against single primitive answers.
                    arr.any { primitivesEqual(actual, it) }
                }
                "gt", "lt", "gte", "lte" -> {
                    // A number stored as a string such as "5" still parses here, because
                    // doubleOrNull reads the primitive's content.
                    val a = (actual as? JsonPrimitive)?.doubleOrNull ?: return@runCatching false
                    val b = (expected as? JsonPrimitive)?.doubleOrNull ?: return@runCatching false
                    when (op) {
                        "gt" -> a > b
                        "lt" -> a < b
                        "gte" -> a >= b
                        "lte" -> a <= b
                        else -> false
                    }
                }
                else -> false
            }
        }.getOrDefault(false)
    }

    /**
     * Booleans are compared before numbers, and numbers before strings, so 1 and 1.0 match while
     * "true" and true also match as booleans. Any non-primitive side, such as an array or object
     * answer, never equals anything.
     */
    private fun primitivesEqual(a: JsonElement, b: JsonElement): Boolean {
        if (a !is JsonPrimitive || b !is JsonPrimitive) return false
        // Booleans
        a.booleanOrNull?.let { aBool ->
            b.booleanOrNull?.let { bBool -> return aBool == bBool }
        }
        // Numbers
        a.doubleOrNull?.let { aNum ->
            b.doubleOrNull?.let { bNum -> return aNum == bNum }
        }
        // Strings (fallback: content equality)
        return a.contentOrNull == b.contentOrNull
    }

    /**
     * Check whether raw answer_json is not blank, not `null`, not an empty string
     * and not an empty array.
     */
    fun isNonEmpty(raw: String?): Boolean = !raw.isNullOrBlank() && raw != "null" && raw != "\"\"" && raw != "[]"
}
