package dev.fenleto.audit.ui.audit

import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.Data
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import dev.fenleto.audit.AuditApp
import dev.fenleto.audit.MainActivity
import dev.fenleto.audit.data.photos.PhotoNaming
import dev.fenleto.audit.ui.photos.PhotoGridWidget
import dev.fenleto.audit.ui.photos.PhotoPosition
import dev.fenleto.audit.work.PhotoUploadWorker
import java.awt.image.BufferedImage
import java.io.File
import java.util.UUID
import java.util.concurrent.Executors
import javax.imageio.ImageIO
import kotlin.math.floor
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowLog
import dev.fenleto.audit.testing.auditViewModel
import dev.fenleto.audit.testing.waitOnLooper

/** From the app's start: a captured file is coached, queued, uploaded by the worker and shown on its grid. */
@RunWith(AndroidJUnit4::class)
class PhotoFlowTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    private fun waitUntil(done: () -> Boolean) = rule.waitOnLooper(30_000, done)


    /** A JPEG written where the camera writes, under the name the capture gives it. */
    private fun capture(name: String, w: Int = 1200, h: Int = 900, rgb: (Int, Int) -> Int): File {
        val img = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB)
        for (y in 0 until h) for (x in 0 until w) img.setRGB(x, y, rgb(x, y))
        val dir = File(rule.activity.cacheDir, "photos").apply { mkdirs() }
        return File(dir, name).also { ImageIO.write(img, "jpg", it) }
    }

    /**
     * The same value in red, green and blue gives a grey pixel of brightness v.
     */
    private fun gray(v: Int) = (v shl 16) or (v shl 8) or v

    /** A level shelf: horizontal bands of varied grey with a soft left-to-right shade. */
    private val bands = List(256) { 50 + Random(it).nextInt(150) }
    /**
     * Bands are 6 px tall and repeat every 1536 rows. x / 80 adds at most 19 at 1600 px wide, so
     * the top value is 218.
     */
    private fun shelfPixel(x: Int, y: Int) = gray(bands[y / 6 % 256] + x / 80)

    /** The shelf's bands (24 px) turned by about 10°, each blending into the next over 4 px so its edges keep the slope. */
    private fun tiltedShelfPixel(x: Int, y: Int): Int {
        // d counts bands across the slope: 0.985 ≈ cos 10°, 0.174 ≈ sin 10°, 24 px per band.
        val d = (y * 0.985 - x * 0.174) / 24
        val band = floor(d).toInt()
        // blend stays 0 for the first 5/6 of a band, then ramps to 1 over the last 1/6, which is 4
        // of its 24 px.
        val blend = ((d - band - 5.0 / 6) * 6).coerceIn(0.0, 1.0)
        // floorMod keeps the negative band indices, where the x term outweighs y, within 0..255.
        return gray((bands[Math.floorMod(band, 256)] * (1 - blend) + bands[Math.floorMod(band + 1, 256)] * blend).toInt())
    }

    /**
     * The worker is built by the app's own factory and its doWork is called directly. The two
     * updater lambdas return futures that are never set.
     */
    private fun runUploadWorker() = runBlocking {
        val app = rule.activity.application as AuditApp
        val executor = Executors.newSingleThreadExecutor()
        val params = WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            executor, Dispatchers.Default, WorkManagerTaskExecutor(executor), app.workerFactory,
            { _, _, _ -> SettableFuture.create() }, { _, _, _ -> SettableFuture.create() },
        )
        (app.workerFactory.createWorker(app, PhotoUploadWorker::class.java.name, params) as PhotoUploadWorker).doWork()
        executor.shutdown()
    }

    @Test
    fun cleanPhotoIsQueuedUploadedAndShownWhileDarkSmallAndRepeatedPhotosAreHeld() {
        val vm = rule.activity.auditViewModel(2)
        waitUntil { vm.state.value.template != null }
        val question = vm.state.value.template!!.chapters.flatMap { it.questions }.single { it.id == "q_shelf_photos" }
        fun shoot(index: Int, file: File) = vm.onPhotoCaptured(CaptureRequest(question, PhotoPosition.Series(index)), file)

        // A clean photo is accepted at once, queued, and counts for its question while pending.
        val shelf = capture(PhotoNaming.series(question.id, 5), 1600, 1200, ::shelfPixel)
        shoot(5, shelf)
        // Waiting for either outcome lets an unexpected coach verdict fail at the next line
        // instead of timing out.
        waitUntil { vm.state.value.pendingPhotos.any { it.localFilePath == shelf.absolutePath } || vm.coach.value != null }
        assertEquals(null, vm.coach.value)
        assertEquals(listOf(true), vm.photoTiles(question.id).map { it.pending })
        assertEquals(1, vm.photoCounts()[question.id])
        // The question's grid as the audit screen builds it.
        var previewed: String? = null
        rule.runOnUiThread {
            rule.activity.setContent {
                val st by vm.state.collectAsState()
                // The preview callback records the URL of the tapped tile in `previewed`.
                PhotoGridWidget(question.id, vm.photoTiles(question.id, st), question.layout, null, null, 1, 1000,
                    false, false, {}, {}, { _, _ -> }, { urls, index -> previewed = urls[index] })
            }
        }

        // The worker uploads it; the detail is refreshed and the grid shows the uploaded photo.
        runUploadWorker()
        waitUntil { vm.state.value.detail!!.photos.isNotEmpty() }
        val tile = vm.photoTiles(question.id).single()
        // After the upload the tile still carries the captured file's name and local path.
        assertEquals(listOf(false, shelf.name, shelf.absolutePath), listOf(tile.pending, tile.originalName, tile.localPath))
        assertEquals(1, vm.photoCounts()[question.id])
        rule.onNodeWithContentDescription("Foto 5").performClick()
        assertEquals(tile.url, previewed)

        // A dark photo and a too small one are blocked; nothing more is queued.
        shoot(1, capture(PhotoNaming.series(question.id, 1)) { _, _ -> gray(6) })
        waitUntil { vm.coach.value != null }
        assertEquals(true, vm.coach.value!!.verdict.blockers.any { it.featureId == "coach_dark_frame" })
        vm.discardCoachedPhoto()
        // 400 × 300 is the same shelf, only too small.
        shoot(2, capture(PhotoNaming.series(question.id, 2), 400, 300, ::shelfPixel))
        waitUntil { vm.coach.value != null }
        assertEquals(true, vm.coach.value!!.verdict.blockers.any { it.featureId == "coach_dimensions" })
        vm.discardCoachedPhoto()

        // The same photo taken again is flagged by the dedup check against the audit's recent hashes.
        shoot(3, shelf.copyTo(File(shelf.parentFile, PhotoNaming.series(question.id, 3))))
        waitUntil { vm.coach.value != null }
        assertEquals(listOf("coach_dedup_local"), vm.coach.value!!.verdict.blockers.map { it.featureId })
        // The repeat was held, so only the first photo is still pending.
        assertEquals(1, vm.state.value.pendingPhotos.size)
        vm.discardCoachedPhoto()

        // A mild tilt is only warned, with no override required: the photo is accepted at once.
        val tilted = capture(PhotoNaming.series(question.id, 4), 1600, 1200, ::tiltedShelfPixel)
        shoot(4, tilted)
        waitUntil { vm.state.value.pendingPhotos.any { it.localFilePath == tilted.absolutePath } || vm.coach.value != null }
        // The message shows the coach's results if a verdict appears here unexpectedly.
        assertEquals(vm.coach.value?.verdict?.results.toString(), null, vm.coach.value)
        assertTrue(ShadowLog.getLogsForTag("Analytics").any { "coach.verdict" in it.msg && "warnings=[coach_tilt]" in it.msg })
        // It sorts before the uploaded one on the grid; a tap on its tile previews it.
        rule.onNodeWithContentDescription("Foto 4").performClick()
        // A pending tile previews its local file's URI, not an uploaded URL.
        assertEquals(tilted.toURI().toString(), previewed)
    }
}
