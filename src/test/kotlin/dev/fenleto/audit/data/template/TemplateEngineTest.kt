/*
 * Builds a TemplateEngine from an inline two-chapter template and checks question visibility,
 * validation, completion stats and AnswerCodec round trips. Answers are passed as a map of
 * question id to a string encoded by AnswerCodec, or to raw JSON where a partial shape is wanted.
 * Photo questions get no answer entry; their counts come in a separate map of question id to photo
 * count. depends_on takes three forms here: plain equality, "lt" for a numeric comparison and "in"
 * for a list of values.
 */
package dev.fenleto.audit.data.template

import androidx.test.ext.junit.runners.AndroidJUnit4
import dev.fenleto.audit.data.remote.dto.SurveyTemplateDto
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** Which questions show (depends_on) and which required ones block a submit. */
@RunWith(AndroidJUnit4::class)
class TemplateEngineTest {
    /**
     * Unknown keys in the template are skipped instead of failing the decode.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * strict is written into settings.validation_strict; each call builds a new engine from the
     * same JSON.
     */
    private fun engine(strict: Boolean = true) = TemplateEngine(json.decodeFromString(SurveyTemplateDto.serializer(), """
        {"id":"t","name":"Demo","settings":{"validation_strict":$strict},"chapters":[
         {"id":"c1","title":"Tienda","questions":[
          {"id":"open","type":"single_choice","label":"Abierta","required":true},
          {"id":"why","type":"text","label":"Motivo","required":true,"depends_on":{"question_id":"open","value":"no"}},
          {"id":"stock","type":"number","label":"Stock"},
          {"id":"low","type":"text","label":"Faltante","depends_on":{"question_id":"stock","value":5,"op":"lt"}},
          {"id":"kind","type":"text","label":"Tipo","required":true,"depends_on":{"question_id":"open","value":["si","parcial"],"op":"in"}},
          {"id":"brands","type":"multi_choice","label":"Marcas","required":true},
          {"id":"ac","type":"toggle","label":"Aire","required":true}]},
         {"id":"c2","title":"Fotos","questions":[
          {"id":"shelf","type":"photos","label":"Lineal","required":true,"min_photos":2},
          {"id":"front","type":"photo","label":"Fachada","required":true},
          {"id":"codes","type":"barcode_scan","label":"Codigos","required":true},
          {"id":"note","type":"audio_note","label":"Nota","required":true},
          {"id":"where","type":"gps","label":"GPS","required":true}]}]}"""))

    @Test
    fun questionsShowByTheirDependsOn() {
        val e = engine()
        fun visible(answers: Map<String, String?>) = e.allVisibleQuestions(answers).map { it.id }.toSet()
        val always = setOf("open", "stock", "brands", "ac", "shelf", "front", "codes", "note", "where")
        // With no answers, only questions without depends_on are shown.
        assertEquals(always, visible(emptyMap()))
        // "no" matches why's equality rule.
        assertEquals(always + "why", visible(mapOf("open" to AnswerCodec.encodeChoice("no"))))
        // "parcial" is in kind's list, and 3 < 5 meets low's "lt" rule.
        assertEquals(always + "kind" + "low",
            visible(mapOf("open" to AnswerCodec.encodeChoice("parcial"), "stock" to AnswerCodec.encodeNumber(3.0))))
        // 5 is not less than 5, so low stays hidden, and why and kind stay hidden because open is
        // unanswered.
        assertEquals(always, visible(mapOf("stock" to AnswerCodec.encodeNumber(5.0))))
    }

    @Test
    fun validationRequiresEachVisibleTypeToBeAnswered() {
        val e = engine()
        val partial = mapOf(
            "open" to AnswerCodec.encodeChoice("no"),
            "brands" to AnswerCodec.encodeMultiChoice(emptyList()),
            "ac" to AnswerCodec.encodeBool(false),
            "codes" to AnswerCodec.encodeBarcodes(emptyList()),
            "note" to """{"duration_sec":4}""",
        )
        // shelf has 1 photo against its min_photos of 2, so it is missing, while front's single
        // photo is enough. An empty choice list, an empty barcode list, an audio note with only a
        // duration and an unanswered gps also count as missing, but ac answered false counts as
        // answered.
        val missing = e.validate(partial, mapOf("shelf" to 1, "front" to 1)).missing.map { it.id }
        // Missing ids follow template order; kind is hidden because open is "no", so it is not
        // required.
        assertEquals(listOf("why", "brands", "shelf", "codes", "note", "where"), missing)
        // SingleChapter scope checks only c1's questions.
        assertEquals(listOf("why", "brands"),
            e.validate(partial, scope = ValidationScope.SingleChapter("c1")).missing.map { it.id })

        val full = partial + mapOf(
            "why" to AnswerCodec.encodeText("Cerrado"),
            "brands" to AnswerCodec.encodeMultiChoice(listOf("a")),
            "codes" to AnswerCodec.encodeBarcodes(listOf(AnswerCodec.Barcode("7700000000001", "EAN_13"))),
            "note" to AnswerCodec.encodeAudio("/n.m4a", 4),
            "where" to AnswerCodec.encodeGps(4.6, -74.1, "2026-05-07T08:00:00Z"),
        )
        assertTrue(e.validate(full, mapOf("shelf" to 2, "front" to 1)).isValid)
        // 10 matches the visible questions (the nine always shown plus why), and 8 matches the
        // answered ones: front has no photo count here and stock has no answer.
        assertEquals(CompletionStats(8, 10), e.completionStats(full, mapOf("shelf" to 2)))
        // With validation_strict false, validate accepts even an empty answer map.
        assertTrue(engine(strict = false).validate(emptyMap()).isValid)
    }

    @Test
    fun codecRoundTripsWhereTheShapeHasBranches() {
        // An empty multi-choice list survives the round trip, yet isNonEmpty reports it as empty,
        // which is why brands was missing above.
        assertEquals(emptyList<String>(), AnswerCodec.decodeMultiChoice(AnswerCodec.encodeMultiChoice(emptyList())))
        assertFalse(AnswerCodec.isNonEmpty(AnswerCodec.encodeMultiChoice(emptyList())))
        // Quotes inside an option survive the round trip.
        assertEquals(listOf("a", "b \"c\""), AnswerCodec.decodeMultiChoice(AnswerCodec.encodeMultiChoice(listOf("a", "b \"c\""))))
        // A GPS value encoded without a timestamp decodes with a null timestamp.
        assertEquals(AnswerCodec.Gps(4.6, -74.1, null), AnswerCodec.decodeGps(AnswerCodec.encodeGps(4.6, -74.1)))
        assertEquals(AnswerCodec.Gps(4.6, -74.1, "2026-05-07T08:00:00Z"),
            AnswerCodec.decodeGps(AnswerCodec.encodeGps(4.6, -74.1, "2026-05-07T08:00:00Z")))
        // A GPS value lacking lng decodes to null as a whole, not to a partial fix.
        assertEquals(null, AnswerCodec.decodeGps("""{"lat":4.6}"""))
        // Covers a value with an embedded quote, and scans with and without a timestamp.
        val scans = listOf(AnswerCodec.Barcode("77\"01", "EAN_13", "2026-05-07T08:00:00Z"), AnswerCodec.Barcode("X1", "CODE_128"))
        assertEquals(scans, AnswerCodec.decodeBarcodes(AnswerCodec.encodeBarcodes(scans)))
        // The decoded note carries "audio/mp4" even though the call passes no mime type.
        assertEquals(AnswerCodec.AudioNote("/n.m4a", 4, "audio/mp4", remoteId = 12, transcript = "hola"),
            AnswerCodec.decodeAudio(AnswerCodec.encodeAudio("/n.m4a", 4, remoteId = 12, transcript = "hola")))
    }
}
