package dev.fenleto.audit.ui.audit

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import dev.fenleto.audit.MainActivity
import dev.fenleto.audit.core.notifications.Severity
import dev.fenleto.audit.data.photos.PhotoNaming
import dev.fenleto.audit.data.template.AnswerCodec
import dev.fenleto.audit.ui.photos.PhotoPosition
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import kotlin.random.Random
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import dev.fenleto.audit.testing.auditViewModel
import dev.fenleto.audit.testing.waitOnLooper

/** From the app's start: a voice note, two typed barcodes, and plan results on captured photos. */
@RunWith(AndroidJUnit4::class)
class VoiceBarcodePlanTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    private fun waitUntil(done: () -> Boolean) = rule.waitOnLooper(30_000, done)


    /** A grey image written where the camera writes. */
    private fun capture(name: String, format: String, pixel: (Int, Int) -> Int): File {
        val img = BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB)
        // Values are clamped to 0..255, and multiplying by 0x010101 copies the value into red,
        // green and blue.
        for (y in 0 until 1200) for (x in 0 until 1600) pixel(x, y).coerceIn(0, 255).let { img.setRGB(x, y, it * 0x010101) }
        val dir = File(rule.activity.cacheDir, "photos").apply { mkdirs() }
        // The screen image is written as PNG, which keeps its stripe values exactly. The shelf is
        // written as JPEG.
        return File(dir, name).also { ImageIO.write(img, format, it) }
    }

    /**
     * Upright 8 px stripes whose brightness steps change direction on 8 of every 10 steps (the moiré
     * of a photographed screen), with a little noise per stripe and row.
     */
    private val steps = intArrayOf(1, -1, 1, -1, 1, 1, -1, 1, -1, -1)
    /**
     * 200 stripes of 8 px span 1600 px. The steps sum to 0, so levels repeat every 10 stripes: 0,
     * 30, 0, 30, 0, 30, 60, 30, 60, 30.
     */
    private val levels = IntArray(200).also { l -> for (i in 1 until 200) l[i] = l[i - 1] + 30 * steps[(i - 1) % 10] }
    /**
     * One noise value per stripe and row, in -4..4. Pixels stay within 126..194.
     */
    private val noise = Random(7).let { r -> IntArray(200 * 1200) { r.nextInt(-4, 5) } }
    private fun screenPixel(x: Int, y: Int) = 130 + levels[x / 8] + noise[y * 200 + x / 8]

    /** A level shelf: horizontal bands of varied grey with a soft left-to-right shade (as PhotoFlowTest). */
    private val bands = List(256) { 50 + Random(it).nextInt(150) }
    /**
     * Same bands as PhotoFlowTest, but returning the level. capture turns it into grey.
     */
    private fun shelfPixel(x: Int, y: Int) = bands[y / 6 % 256] + x / 80

    @Test
    fun voiceNoteBarcodesAndPlanResultsReachTheAnswersTilesAndToasts() {
        val vm = rule.activity.auditViewModel(2)
        waitUntil { vm.state.value.template != null }
        val questions = vm.state.value.template!!.chapters.flatMap { it.questions }.associateBy { it.id }
        val toasts = vm.notifications.items

        // A screen-like facade photo is only warned by the coach; accepted, the plan's antifraud rule
        // fails it: a warning toast and a blocking issue on its tile.
        val facade = questions.getValue("q_facade")
        val screen = capture(PhotoNaming.series(facade.id, 0), "png", ::screenPixel)
        vm.onPhotoCaptured(CaptureRequest(facade, PhotoPosition.Series(0)), screen)
        waitUntil { vm.coach.value != null }
        // The message shows all coach results if the warnings differ.
        assertEquals(vm.coach.value!!.verdict.results.toString(), listOf("coach_screen_capture"), vm.coach.value!!.verdict.warnings.map { it.featureId })
        vm.acceptCoachedPhoto()
        // Only the plan posts toasts with source "plan", so this waits for its rule outcome.
        waitUntil { toasts.value.any { it.source == "plan" } }
        val warning = toasts.value.single { it.source == "plan" }
        assertEquals(Severity.WARNING to "Parece una foto de una pantalla. Fotografía la fachada real.", warning.severity to warning.title)
        waitUntil { vm.photoTiles(facade.id).singleOrNull()?.issues?.isNotEmpty() == true }
        val issue = vm.photoTiles(facade.id).single().issues.single()
        assertEquals(listOf("facade_antifraud", true), listOf(issue.ruleId, issue.blocksAcceptance))

        // A clean shelf photo runs the shelf rules: the summary is written as the q_notes answer.
        val shelfQ = questions.getValue("q_shelf_photos")
        vm.onPhotoCaptured(CaptureRequest(shelfQ, PhotoPosition.Series(0)), capture(PhotoNaming.series(shelfQ.id, 0), "jpg", ::shelfPixel))
        waitUntil { vm.state.value.answers["q_notes"] != null }
        assertTrue(AnswerCodec.decodeText(vm.state.value.answers["q_notes"])!!.startsWith("Resumen"))
        assertTrue(toasts.value.any { it.title == "Resumen de la góndola añadido a Observaciones." })

        // A voice note: the recorder's file (Robolectric's MediaRecorder writes no bytes, so they are
        // written here) is uploaded, answered with the upload's ids, then its transcript fills in.
        val voice = questions.getValue("q_voice_note")
        assertTrue(vm.voiceEnabled())
        val recording = vm.audioRecorder.start()
        recording.writeBytes(Random(1).nextBytes(3000))
        val (file, seconds) = vm.audioRecorder.stop()!!
        vm.onAudioRecorded(voice, file, seconds)
        waitUntil { AnswerCodec.decodeAudio(vm.state.value.answers[voice.id])?.remoteId != null }
        // The upload's key is checked once the remote id is present.
        assertEquals("demo/audio/local-only", AnswerCodec.decodeAudio(vm.state.value.answers[voice.id])!!.r2Key)
        waitUntil { AnswerCodec.decodeAudio(vm.state.value.answers[voice.id])?.transcript != null }
        val note = AnswerCodec.decodeAudio(vm.state.value.answers[voice.id])!!
        assertEquals(listOf(file.absolutePath, "Nota de voz de $seconds s (3000 bytes)"), listOf(note.filePath, note.transcript))
        // Recorded again: the new note replaces the earlier one, so its own transcript fills in.
        vm.audioRecorder.start().writeBytes(Random(2).nextBytes(2222))
        val (again, againSeconds) = vm.audioRecorder.stop()!!
        vm.onAudioRecorded(voice, again, againSeconds)
        // Waiting on the new file path stops the earlier note's transcript from satisfying the
        // wait.
        waitUntil { AnswerCodec.decodeAudio(vm.state.value.answers[voice.id])?.let { it.filePath == again.absolutePath && it.transcript != null } == true }
        assertEquals("Nota de voz de $againSeconds s (2222 bytes)", AnswerCodec.decodeAudio(vm.state.value.answers[voice.id])!!.transcript)
        vm.deleteAudioNote(voice)
        // Deleting leaves no audio answer to decode.
        assertEquals(null, AnswerCodec.decodeAudio(vm.state.value.answers[voice.id]))

        // Two typed barcodes: one is a SKU of the demo catalogue, the other is unknown.
        val barcodes = questions.getValue("q_barcodes")
        vm.addBarcode(barcodes, "7700000000001")
        vm.addBarcode(barcodes, "7709999999999")
        waitUntil { vm.state.value.skus.keys.containsAll(listOf("7700000000001", "7709999999999")) }
        assertEquals("Producto Demo A", vm.state.value.skus["7700000000001"]?.name)
        assertEquals(null, vm.state.value.skus["7709999999999"])
        // The answer keeps the codes in the order they were typed.
        assertEquals(
            listOf("7700000000001", "7709999999999"),
            AnswerCodec.decodeBarcodes(vm.state.value.answers[barcodes.id]).map { it.value },
        )
    }
}
