/*
 * Checks MlPipeline, which runs a set of photo checks for a FeatureContext and gathers a verdict
 * with results, blockers, passes and errors. Two tests use the real brightness, dark-frame,
 * dimensions and dedup checkers on JPEGs drawn in memory. The third uses stub capabilities from
 * driver to show which drivers run, in what order, and how thrown errors and long delays become
 * Error results. FeatureConfig sits over DataStoreFeatureFlags and the demo tenant, so overrides
 * set on flags decide which drivers are skipped.
 */
package dev.fenleto.audit.core.ml

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import dev.fenleto.audit.core.feature.DataStoreFeatureFlags
import dev.fenleto.audit.core.feature.FeatureConfig
import dev.fenleto.audit.core.feature.FeatureContext
import dev.fenleto.audit.core.feature.FeatureManifest
import dev.fenleto.audit.core.feature.FeatureType
import dev.fenleto.audit.data.photos.HashCalculator
import dev.fenleto.audit.data.photos.PhotoHashCache
import dev.fenleto.audit.data.remote.api.DemoAuditApi
import dev.fenleto.audit.data.repository.TenantRepository
import dev.fenleto.audit.features.coach_brightness.BrightnessChecker
import dev.fenleto.audit.features.coach_dark_frame.DarkFrameChecker
import dev.fenleto.audit.features.coach_dedup_local.DedupLocalChecker
import dev.fenleto.audit.features.coach_dimensions.DimensionsChecker
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import kotlin.random.Random
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The photo coach, MlPipeline over the real checkers and its own rules. */
@RunWith(AndroidJUnit4::class)
class MlPipelineTest {
    private val ctx = ApplicationProvider.getApplicationContext<Context>()
    private val flags = DataStoreFeatureFlags(ctx)
    /**
     * Built on the demo API, so tenant feature settings come from the app's bundled demo data.
     */
    private val config = FeatureConfig(flags, TenantRepository(DemoAuditApi(ctx, Json)))
    /**
     * Audit 7 and a photo question. The dedup test copies this context to add extras.
     */
    private val photoCtx = FeatureContext(auditId = 7, questionId = "q1", questionType = "photo")

    /**
     * Paints every pixel from rgb(x, y) and writes a temporary JPEG into the cache directory. JPEG
     * is lossy, so stored values can drift slightly from the painted ones.
     */
    private fun jpeg(w: Int, h: Int, rgb: (Int, Int) -> Int): File {
        val img = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB)
        for (y in 0 until h) for (x in 0 until w) img.setRGB(x, y, rgb(x, y))
        return File.createTempFile("photo", ".jpg", ctx.cacheDir).also { ImageIO.write(img, "jpg", it) }
    }

    /**
     * Packs one level into red, green and blue. For example, gray(8) is 0x080808.
     */
    private fun gray(v: Int) = (v shl 16) or (v shl 8) or v

    @Test
    fun darkPhotoIsBlockedAndShortPhotoFailsOnlyDimensions() = runBlocking {
        val pipeline = MlPipeline(setOf(BrightnessChecker(), DarkFrameChecker(), DimensionsChecker()), config)

        // A uniform level of 8 at 1024x768: the size passes, while the dark-frame and brightness
        // checks both block.
        val dark = pipeline.analyze(photoCtx, jpeg(1024, 768) { _, _ -> gray(8) })
        // Results come back as dimensions, dark frame, brightness, which is not the set's
        // insertion order. The pipeline orders them itself.
        assertEquals(listOf("coach_dimensions", "coach_dark_frame", "coach_brightness"), dark.results.map { it.featureId })
        assertEquals(setOf("coach_dark_frame", "coach_brightness"), dark.blockers.map { it.featureId }.toSet())

        // A fixed seed keeps the noise the same on every run. Levels from 60 to 199 keep both
        // brightness and dark frame passing.
        val rnd = Random(1)
        // At 1200x500 only the size fails, so exactly one blocker and two passes remain.
        val short = pipeline.analyze(photoCtx, jpeg(1200, 500) { _, _ -> gray(60 + rnd.nextInt(140)) })
        assertEquals(listOf("coach_dimensions"), short.blockers.map { it.featureId })
        assertEquals(2, short.passes.size)
    }

    @Test
    fun samePhotoTwiceIsBlockedByDedupButAnotherIsNot() = runBlocking {
        val pipeline = MlPipeline(setOf(DedupLocalChecker()), config)
        // A left-to-right gradient. Its mirror runs right to left, so its dhash differs from the
        // original's.
        val photo = jpeg(900, 700) { x, _ -> gray(x * 255 / 900) }
        val mirrored = jpeg(900, 700) { x, _ -> gray(255 - x * 255 / 900) }
        val cache = PhotoHashCache()
        // The photo's own hash is stored under audit 7. recent(7) then reaches the checker through
        // the "recent_photo_hashes" extra.
        cache.add(7, HashCalculator.dhash(photo)!!)
        val withRecent = photoCtx.copy(extras = mapOf("recent_photo_hashes" to cache.recent(7)))

        val again = pipeline.analyze(withRecent, photo).results.single()
        assertTrue(again is MlCheckResult.Blocker)
        // The same file hashes identically, so the smallest Hamming distance is 0.
        assertEquals(0, (again as MlCheckResult.Blocker).metadata["min_hamming_distance"])
        assertTrue(pipeline.analyze(withRecent, mirrored).results.single() is MlCheckResult.Pass)
    }

    /**
     * Builds a capability with the given id, priority and required flags. body runs before Pass is
     * returned, so a body that throws or delays changes the outcome.
     */
    private fun driver(id: String, priority: Int, requires: Set<String> = emptySet(), body: suspend () -> Unit = {}) =
        object : MlCapability {
            override val manifest = FeatureManifest(id, "1", FeatureType.ML_PHOTO, priority = priority, requires = requires)
            override suspend fun analyze(ctx: FeatureContext, file: File): MlCheckResult {
                body()
                return MlCheckResult.Pass(id)
            }
        }

    @Test
    fun skipsDisabledOrUnmetDriversAndTurnsFailuresIntoErrorsInPriorityOrder() = runBlocking {
        // "test_off" is switched off directly. "test.missing_req" is off, so "needs", which
        // requires it, cannot run.
        flags.setOverride("test_off", false)
        flags.setOverride("test.missing_req", false)
        val pipeline = MlPipeline(
            setOf(
                driver("boom", 30) { error("boom") },
                driver("ok", 20),
                driver("slow", 10) { delay(6_000) },
                driver("test_off", 0),
                driver("needs", 5, requires = setOf("test.missing_req")),
            ),
            config,
        )
        // The file does not exist. None of these drivers reads it.
        val verdict = pipeline.analyze(photoCtx, File(ctx.cacheDir, "any.jpg"))

        // Results follow ascending priority: slow 10, ok 20, boom 30. The skipped drivers test_off
        // (0) and needs (5) leave no result at all.
        assertEquals(listOf("slow", "ok", "boom"), verdict.results.map { it.featureId })
        val (slow, ok, boom) = verdict.results
        // The 6_000 delay outlasts the pipeline's time limit, and the failure message names a
        // timeout.
        assertTrue((slow as MlCheckResult.Error).cause.message!!.contains("timeout"))
        assertTrue(ok is MlCheckResult.Pass)
        assertEquals("boom", (boom as MlCheckResult.Error).cause.message)
        // Both the timeout and the thrown error count as errors. Neither counts as a blocker.
        assertEquals(2, verdict.errors.size)
    }
}
