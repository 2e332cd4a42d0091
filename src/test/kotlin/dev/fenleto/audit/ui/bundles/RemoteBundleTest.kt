/*
 * Runs the remote shelf_insights bundle against a MockWebServer whose base URL is set as a system
 * property before each test and cleared after, so downloads go to that server. Each download
 * attempt consumes the next queued response, so a test enqueues its answer before it triggers an
 * attempt. The first test takes the downloadable-models screen through a constraint refusal, an
 * HTTP 503, a hash mismatch, a throttled download and a deletion. The second checks that a plan
 * rule on the bundle downloads it and runs on the cached file.
 */
package dev.fenleto.audit.ui.bundles

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.BatteryManager
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import dev.fenleto.audit.MainActivity
import dev.fenleto.audit.data.edge.AssetEdgeBundleManager
import dev.fenleto.audit.data.edge.RemoteBundleDownloader
import dev.fenleto.audit.data.edge.runtime.BundleRuntime
import dev.fenleto.audit.data.edge.runtime.MediaPipeLlmRuntime
import dev.fenleto.audit.data.plan.AuditEvent
import dev.fenleto.audit.data.plan.AuditPlanRepository
import dev.fenleto.audit.data.plan.AuditPlanRunner
import dev.fenleto.audit.data.plan.PlanToastBus
import dev.fenleto.audit.data.plan.ProcessingResult
import dev.fenleto.audit.data.plan.ProcessingRuleDto
import dev.fenleto.audit.di.AppModule
import java.awt.image.BufferedImage
import java.io.File
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO
import javax.inject.Provider
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import dev.fenleto.audit.testing.loginAsDemo
import dev.fenleto.audit.testing.waitOnLooper
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The demo plan's remote bundle, served by a local MockWebServer through bundles.base.url. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h1600dp")
class RemoteBundleTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val server = MockWebServer()
    private val task = javaClass.getResource("/bundles-remote/shelf_insights.task")!!.readBytes()
    private fun body(bytes: ByteArray) = MockResponse().setBody(Buffer().write(bytes))

    @Before fun serve() {
        server.start()
        // Points downloads at this server; it is set before any download is triggered, because the
        // activity is already running by now.
        System.setProperty(RemoteBundleDownloader.BASE_URL_PROPERTY, server.url("/").toString())
    }

    @After fun stop() {
        System.clearProperty(RemoteBundleDownloader.BASE_URL_PROPERTY)
        server.shutdown()
    }

    /**
     * Counts nodes whose text contains the given text, so "Descargando…" also matches labels that
     * carry a byte count, such as "Descargando… 0 B".
     */
    private fun count(text: String) = rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().size
    private fun waitUntil(done: () -> Boolean) = rule.waitOnLooper(20_000, done)
    private fun waitFor(text: String) = waitUntil { count(text) > 0 }

    /** The plan's constraints: Wi-Fi only (an unmetered network) and battery of at least 20%. */
    private fun unmeteredAndCharged() {
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
        // Marks the active network NOT_METERED for the wifi_only check; the battery capacity of 80
        // below clears the 20% minimum.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        shadowOf(app.getSystemService(BatteryManager::class.java)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 80)
    }

    @Test
    fun refusedOnAMeteredNetworkAServerErrorAndAWrongHashThenDownloadsWithProgressAndIsDeleted() {
        rule.loginAsDemo()
        rule.onNodeWithContentDescription("Modelos descargables").performClick()
        waitFor("No descargado")

        // Tapped before unmeteredAndCharged, so the download is refused on the constraint and no
        // queued response is used.
        rule.onNodeWithText("Descargar").performClick()
        waitFor("wifi_only requires unmetered network")
        unmeteredAndCharged()
        // Queued before the retry, so the next attempt gets HTTP 503, which the screen shows as a
        // network error.
        server.enqueue(MockResponse().setResponseCode(503))
        rule.onNodeWithText("Reintentar").performClick()
        waitFor("Red: HTTP 503")
        // One byte short of the bundle, so the body arrives but its SHA-256 does not match.
        server.enqueue(body(task.copyOf(task.size - 1)))
        rule.onNodeWithText("Reintentar").performClick()
        waitFor("SHA256 no coincide")

        // Sends 40 bytes every 150 ms, so 240 bytes arrive in 6 chunks over about 900 ms, long
        // enough for progress labels to show.
        server.enqueue(body(task).throttleBody(40, 150, TimeUnit.MILLISECONDS))
        rule.onNodeWithText("Reintentar").performClick()
        // Waits for a progress label whose count has moved past 0 B, which proves progress is
        // reported during the download.
        waitUntil { count("Descargando…") > 0 && count("Descargando… 0 B") == 0 }
        waitFor("Descargado (240 B)")
        val cached = RemoteBundleDownloader(app, OkHttpClient()).cachedFile("shelf_insights")
        assertEquals(240L, cached.length())
        // takeRequest returns the earliest recorded request, here the attempt answered 503, so
        // this checks the path of the first attempt that reached the server.
        assertEquals("/bundles/shelf_insights.task", server.takeRequest().path)

        rule.onNodeWithText("Eliminar").performClick()
        waitFor("No descargado")
        assertFalse(cached.exists())
    }

    @Test
    fun aRuleOnTheRemoteBundleRunsOnTheDownloadedFileWithTheBundlesRuntime() = runBlocking {
        // Constraints are met first; as the first test shows, the download is refused on a metered
        // network.
        unmeteredAndCharged()
        server.enqueue(body(task))
        val json = AppModule.json()
        val llm = mapOf<String, Provider<BundleRuntime>>("mediapipe_llm" to Provider { MediaPipeLlmRuntime(app) })
        val toasts = PlanToastBus()
        val runner = AuditPlanRunner(AssetEdgeBundleManager(app, llm, json), toasts, RemoteBundleDownloader(app, OkHttpClient()))
        // An extra rule that photo.captured fires to run the shelf_insights pipeline; it is
        // appended to the demo plan's processing rules before loading.
        val insightsRule = json.decodeFromString(ProcessingRuleDto.serializer(),
            """{"id":"insights","pipeline":"shelf_insights","trigger":{"event":"photo.captured"}}""")
        runner.load(AuditPlanRepository(app, json).loadDemoPlan().let { it.copy(processing = it.processing + insightsRule) })
        // Started undispatched, so both collectors are subscribed before onEvent runs and cannot
        // miss its first emissions.
        val result = async(start = CoroutineStart.UNDISPATCHED) { runner.results.first { it.ruleId == "insights" } }
        val toast = async(start = CoroutineStart.UNDISPATCHED) { toasts.toasts.first() }

        val photo = File(app.cacheDir, "facade.jpg")
        ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo)
        runner.onEvent(AuditEvent.PhotoCaptured(photo, "q_other", "ch_general"))

        // The first toast announces the download, which shows the bundle was fetched for this
        // event.
        assertEquals("Descargando shelf_insights…", toast.await().message)
        val output = (result.await() as ProcessingResult.Success).output
        // The success output names the downloaded task file, so the runtime was given the cached
        // file.
        assertEquals("shelf_insights.task", output["model_path"]!!.jsonPrimitive.content)
        assertEquals("/bundles/shelf_insights.task", server.takeRequest().path)
    }
}
