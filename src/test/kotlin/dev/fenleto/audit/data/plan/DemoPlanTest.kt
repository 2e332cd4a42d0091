/*
 * Runs the app's demo audit plan against the .task bundles in assets, with AssetEdgeBundleManager
 * wired by hand to the three runtimes it can use. Two photo events, one for the facade question
 * and one for the shelf photos question, produce five processing results and three toasts. The
 * test checks the facade quality block, the shelf quality warning and the antifraud verdict. It
 * also checks that every planogram SKU is missing when the detector finds nothing, and that the
 * summary text gets written to an answer.
 */
package dev.fenleto.audit.data.plan

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import dev.fenleto.audit.core.feature.DataStoreFeatureFlags
import dev.fenleto.audit.core.feature.FeatureConfig
import dev.fenleto.audit.core.ml.MlPipeline
import dev.fenleto.audit.data.edge.AssetEdgeBundleManager
import dev.fenleto.audit.data.edge.RemoteBundleDownloader
import dev.fenleto.audit.data.edge.runtime.BundleRuntime
import dev.fenleto.audit.data.edge.runtime.HeuristicsBundleRuntime
import dev.fenleto.audit.data.edge.runtime.MediaPipeLlmRuntime
import dev.fenleto.audit.data.edge.runtime.PlanogramBundleRuntime
import dev.fenleto.audit.data.remote.api.DemoAuditApi
import dev.fenleto.audit.data.repository.TenantRepository
import dev.fenleto.audit.di.AppModule
import dev.fenleto.audit.features.coach_brightness.BrightnessChecker
import dev.fenleto.audit.features.coach_dimensions.DimensionsChecker
import dev.fenleto.audit.features.coach_screen_capture.ScreenCaptureChecker
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import javax.inject.Provider
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** Job 9 on the demo plan: its rules run the .task bundles of assets/bundles through AssetEdgeBundleManager. */
@RunWith(AndroidJUnit4::class)
class DemoPlanTest {
    private val ctx = ApplicationProvider.getApplicationContext<Context>()
    /**
     * The same Json setup the app's own module provides.
     */
    private val json = AppModule.json()

    @Test
    fun demoPlanRunsQualityAntifraudPlanogramAndSummaryBundlesOnPhotos() = runBlocking {
        // These three checkers back the heuristics runtime used by the quality and antifraud
        // bundles.
        val pipeline = MlPipeline(
            setOf(DimensionsChecker(), BrightnessChecker(), ScreenCaptureChecker()),
            FeatureConfig(DataStoreFeatureFlags(ctx), TenantRepository(DemoAuditApi(ctx, json))),
        )
        // lateinit because the planogram runtime needs the manager being built here. Its lambda
        // reads edge only when it runs, after the assignment.
        lateinit var edge: AssetEdgeBundleManager
        // Keys are runtime names. Each Provider builds its runtime only when a bundle asks for it.
        val runtimes = mapOf<String, Provider<BundleRuntime>>(
            "heuristics" to Provider { HeuristicsBundleRuntime(pipeline) },
            "planogram" to Provider { PlanogramBundleRuntime { edge } },
            "mediapipe_llm" to Provider { MediaPipeLlmRuntime(ctx) },
        )
        edge = AssetEdgeBundleManager(ctx, runtimes, json)
        // The codes are sorted, so only the set of five bundles for audit 1 is checked, not their
        // order.
        assertEquals(
            listOf("edge_antifraud", "edge_quality", "planogram_shelf", "shelf_detector", "shelf_summary"),
            edge.requiredBundles(1).getOrThrow().map { it.code }.sorted(),
        )

        val toasts = PlanToastBus()
        val runner = AuditPlanRunner(edge, toasts, RemoteBundleDownloader(ctx, OkHttpClient()))
        runner.load(AuditPlanRepository(ctx, json).loadDemoPlan())
        val results = async(start = CoroutineStart.UNDISPATCHED) { runner.results.take(5).toList() }
        val shown = async(start = CoroutineStart.UNDISPATCHED) { toasts.toasts.take(3).toList() }

        // A 160x120 photo: below the 800x600 minimum, so the quality bundles report it blocked.
        val img = BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB)
        // x + y runs from 0 to 278, so (x + y) * 255 / 278 spans 0 to 255. Multiplying by 0x010101
        // copies that level into red, green and blue. For example, at (159, 119) the level is 255,
        // which gives 0xFFFFFF.
        for (y in 0 until 120) for (x in 0 until 160) img.setRGB(x, y, (x + y) * 255 / 278 * 0x010101)
        val photo = File(ctx.cacheDir, "shelf.jpg").also { ImageIO.write(img, "jpg", it) }
        // The facade event yields the first two results, facade quality and antifraud. The shelf
        // event yields the other three.
        runner.onEvent(AuditEvent.PhotoCaptured(photo, "q_facade", "ch_general", "facade"))
        runner.onEvent(AuditEvent.PhotoCaptured(photo, "q_shelf_photos", "ch_display", "shelf"))

        val (facadeQuality, antifraud, shelfQuality, planogram, summary) = results.await()
        // The cast throws if the result has another type, and it smart-casts the value for the
        // checks below.
        facadeQuality as ProcessingResult.PolicyFailed
        assertEquals(OnFailAction.BlockPhotoAcceptance, facadeQuality.action)
        assertEquals("La foto de la fachada no pasa el control de calidad. Tómala de nuevo.", facadeQuality.toastMessage)
        assertEquals(JsonPrimitive(true), facadeQuality.output["blocked"])
        // The antifraud bundle does not take the gradient for a photo of a screen.
        assertEquals(JsonPrimitive(false), (antifraud as ProcessingResult.Success).output["is_screen_photo"])
        // Shelf quality fails on the same photo but only warns, while the facade rule blocks
        // acceptance.
        assertEquals(OnFailAction.Warn, (shelfQuality as ProcessingResult.PolicyFailed).action)

        // The detector bundle yields no detections, so every SKU of the planogram template is missing.
        planogram as ProcessingResult.Success
        assertEquals("shelf_detector", planogram.output["detector_bundle"]!!.jsonPrimitive.content)
        // The template expects 3 SKUs. With no detections, all 3 end up in the "planogram.missing"
        // metadata written second.
        assertEquals(3, planogram.output["expected_sku_count"]!!.jsonPrimitive.content.toInt())
        val missing = JsonArray(listOf("COLA_350", "COLA_1500", "AGUA_600").map(::JsonPrimitive))
        assertEquals(OutputWrite.Metadata("planogram.missing", missing), planogram.writes[1])

        val text = (summary as ProcessingResult.Success).output["summary"]!!.jsonPrimitive.content
        // The text is passed as the message, so a failed check prints the whole summary.
        assertTrue(text, text.startsWith("Resumen") && "foto 160x120" in text)
        // The summary's only write is the full text into q_notes.
        assertEquals(listOf(OutputWrite.Answer("q_notes", JsonPrimitive(text))), summary.writes)
        assertEquals(photo.absolutePath, summary.photoPath)

        // Antifraud and planogram post no toast. Both quality rules warn, even the facade rule
        // whose action blocks.
        assertEquals(
            listOf(
                "facade_quality" to PlanToastSeverity.Warning,
                "shelf_quality" to PlanToastSeverity.Warning,
                "shelf_summary" to PlanToastSeverity.Success,
            ),
            shown.await().map { it.ruleId to it.severity },
        )
    }
}
