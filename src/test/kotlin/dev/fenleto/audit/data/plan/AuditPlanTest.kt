/*
 * Exercises the audit plan's parts one at a time. TriggerMatcher decides whether a rule fires for
 * an event, and PolicyEvaluator turns a model output plus a threshold into Pass or Fail.
 * PathResolver reads paths against the event, the answers and earlier outputs. AuditPlanRunner
 * then runs a whole plan. Rules and plans are decoded from JSON that ignores unknown keys. The
 * runner test swaps the edge manager for FixedEdge, so every rule that reaches runEdge gets the
 * same output. Results and toasts are collected from flows started before any event is sent.
 */
package dev.fenleto.audit.data.plan

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import dev.fenleto.audit.data.edge.BundleLease
import dev.fenleto.audit.data.edge.BundleStatus
import dev.fenleto.audit.data.edge.EdgeBundleManager
import dev.fenleto.audit.data.edge.RemoteBundleDownloader
import dev.fenleto.audit.data.edge.RequiredBundle
import java.io.File
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The audit plan's processing rules on audit events. */
@RunWith(AndroidJUnit4::class)
class AuditPlanTest {
    private val json = Json { ignoreUnknownKeys = true }
    private fun obj(text: String) = json.parseToJsonElement(text).jsonObject
    private fun rule(text: String) = json.decodeFromString(ProcessingRuleDto.serializer(), text)
    private val photo = File("/tmp/shelf.jpg")

    @Test
    fun triggerMatchesEventNameAndEverySetCondition() {
        // Every key under "match" must equal the event's field. A single mismatch in question,
        // chapter or subtype rejects the event.
        val r = rule("""{"id":"r","pipeline":"p","trigger":{"event":"photo.captured",
            "match":{"question_id":"q1","chapter_id":"c1","content_subtype":"shelf"}}}""")
        assertTrue(TriggerMatcher.matches(r, AuditEvent.PhotoCaptured(photo, "q1", "c1", "shelf")))
        assertFalse(TriggerMatcher.matches(r, AuditEvent.PhotoCaptured(photo, "q2", "c1", "shelf")))
        assertFalse(TriggerMatcher.matches(r, AuditEvent.PhotoCaptured(photo, "q1", "c1", "cooler")))
        assertFalse(TriggerMatcher.matches(r, AuditEvent.PhotoCaptured(photo, "q1", "c2", "shelf")))
        // A trigger without "match" fires for any event with that name.
        assertTrue(TriggerMatcher.matches(rule("""{"id":"r","pipeline":"p","trigger":{"event":"audit.started"}}"""),
            AuditEvent.AuditStarted()))
    }

    @Test
    fun policyComparesThresholdsAndFailsClosed() {
        // Defaults to a hard block, so each case below changes only what it tests.
        fun policy(op: String, value: String, onFail: String? = "block-photo-acceptance", severity: String? = "hard") =
            ProcessingPolicyDto(onFail = onFail, severity = severity, thresholdField = "score", thresholdOp = op,
                thresholdValue = json.parseToJsonElement(value))
        // Here score is the string "0.8". gte 0.8 still passes, so string values are compared as
        // numbers.
        val out = obj("""{"score":"0.8","label":"ok"}""")
        assertEquals(PolicyOutcome.Pass, PolicyEvaluator.evaluate(policy("gte", "0.8"), out))
        assertEquals(PolicyOutcome.Fail(OnFailAction.BlockPhotoAcceptance, PolicySeverity.Hard),
            PolicyEvaluator.evaluate(policy("lt", "0.5"), out))
        // "in" passes when the value is one of the array's entries. "not_in" with 0.8 listed
        // fails.
        assertEquals(PolicyOutcome.Pass, PolicyEvaluator.evaluate(policy("in", "[0.7, 0.8]"), out))
        assertTrue(PolicyEvaluator.evaluate(policy("not_in", "[0.8]"), out) is PolicyOutcome.Fail)
        // An unknown operator fails rather than passing.
        assertTrue(PolicyEvaluator.evaluate(policy("approx", "0.8"), out) is PolicyOutcome.Fail)
        // With the score field missing, the policy fails. The unknown "retry" maps to Skip, and a
        // null severity maps to Soft.
        assertEquals(PolicyOutcome.Fail(OnFailAction.Skip, PolicySeverity.Soft),
            PolicyEvaluator.evaluate(policy("gte", "0.1", onFail = "retry", severity = null), obj("""{"label":"ok"}""")))
        // A rule with no policy always passes.
        assertEquals(PolicyOutcome.Pass, PolicyEvaluator.evaluate(null, out))
    }

    @Test
    fun pathsResolveAgainstEventAnswersAndOutputs() {
        val event = AuditEvent.AnswerChanged("q1", "c1", obj("""{"photos":["/a.jpg","/b.jpg"]}"""))
        val ctx = ResolutionContext(event, obj("""{"q2":"si"}"""), obj("""{"r1":{"output":{"items":[{"sku":"A"}]}}}"""))
        // [last] picks the final element, here "/b.jpg" of two photos.
        assertEquals(JsonPrimitive("/b.jpg"), PathResolver.read("trigger.value.photos[last]", ctx))
        assertEquals(JsonPrimitive("A"), PathResolver.read("processing.r1.output.items[0].sku", ctx))
        // An index past the end gives null rather than throwing, and so does the unknown root
        // "store".
        assertNull(PathResolver.read("processing.r1.output.items[3].sku", ctx))
        assertNull(PathResolver.read("store.q2", ctx))
        // Input keys are kept as written, dot included. A missing answer becomes JsonNull, and
        // "literal:" keeps everything after its first colon, "x:y".
        assertEquals(
            obj("""{"answer":"si","where.q":"q1","missing":null,"tag":"x:y"}"""),
            PathResolver.buildInputs(mapOf("answer" to "answers.q2", "where.q" to "trigger.question_id",
                "missing" to "answers.none", "tag" to "literal:x:y"), ctx),
        )
        // A mapping whose source is absent writes nothing, and the remaining writes keep the
        // mapping order. items[last].sku gives "B".
        val writes = PathResolver.computeWrites(
            listOf(OutputMappingDto("label", toAnswer = "q9"), OutputMappingDto("m.score", toMetadata = "quality.score"),
                OutputMappingDto("absent", toAnswer = "q8"), OutputMappingDto("items[last].sku", toAnswer = "q7")),
            obj("""{"label":"ok","m":{"score":0.9},"items":[{"sku":"A"},{"sku":"B"}]}"""),
        )
        assertEquals(listOf(OutputWrite.Answer("q9", JsonPrimitive("ok")),
            OutputWrite.Metadata("quality.score", JsonPrimitive(0.9)), OutputWrite.Answer("q7", JsonPrimitive("B"))), writes)
    }

    /** Answers every runEdge with the same model output; remote bundles never reach it. */
    private class FixedEdge(val output: JsonObject) : EdgeBundleManager {
        /**
         * No bundles are required, so nothing has to be downloaded before rules run.
         */
        override suspend fun requiredBundles(auditId: Int) = Result.success(emptyList<RequiredBundle>())
        /**
         * Lease calls throw. Rules in this test reach the edge only through runEdge.
         */
        override suspend fun ensureAvailable(bundleCode: String, auditId: Int): Result<BundleLease> = error("unused")
        override suspend fun runEdge(bundleCode: String, photoFile: File, metadata: Map<String, String>) = Result.success(output)
        override suspend fun heartbeat(leaseId: String): Result<BundleLease> = error("unused")
        override suspend fun revoke(bundleCode: String) = Unit
        override fun observeStatus(): Flow<List<BundleStatus>> = emptyFlow()
    }

    @Test
    fun runnerRunsMatchedRulesWithDependsOnPoliciesToastsAndBundleGate() = runBlocking {
        val ctx = ApplicationProvider.getApplicationContext<Context>()
        val toasts = PlanToastBus()
        val runner = AuditPlanRunner(FixedEdge(obj("""{"score":0.4,"label":"ok"}""")), toasts,
            RemoteBundleDownloader(ctx, OkHttpClient()))
        // The plan lists needs_later before label, which it depends on. Quality depends on label
        // too but comes after it. Big uses the remote bundle big_model, and on_answer reacts to
        // answer changes.
        runner.load(json.decodeFromString(AuditPlanDto.serializer(), """{"audit_plan_version":"1","id":"plan",
          "meta":{"tenant_id":"t","audit_type":"retail","scheduled_at":"2026-05-07"},
          "processing":[
            {"id":"needs_later","pipeline":"edge_quality","trigger":{"event":"photo.captured"},"depends_on":["label"]},
            {"id":"label","pipeline":"edge_quality","trigger":{"event":"photo.captured"},
             "output_mapping":[{"from":"label","to_answer":"q_label"}],
             "ui":{"show_result_toast":true,"toast_on_success":"Listo"}},
            {"id":"quality","pipeline":"edge_quality","trigger":{"event":"photo.captured"},"depends_on":["label"],
             "policy":{"threshold_field":"score","threshold_op":"gte","threshold_value":0.5,"on_fail":"warn","severity":"soft"},
             "ui":{"toast_on_fail":"Baja calidad"}},
            {"id":"big","pipeline":"big_model","trigger":{"event":"photo.captured"}},
            {"id":"on_answer","pipeline":"edge_quality","trigger":{"event":"answer.changed"}}],
          "bundles_required":[{"id":"big_model","download_url":"https://models.invalid/big.task","sha256":"00",
            "size_bytes":60000000,"runtime":"tflite"}]}"""))
        // Undispatched start begins collecting before onEvent runs. take(5) and take(3) end the
        // flows once every expected item has arrived.
        val results = async(start = CoroutineStart.UNDISPATCHED) { runner.results.take(5).toList() }
        val shown = async(start = CoroutineStart.UNDISPATCHED) { toasts.toasts.take(3).toList() }

        // The photo event matches the four photo.captured rules. The answer event matches only
        // on_answer.
        runner.onEvent(AuditEvent.PhotoCaptured(photo, "q1", "c1"))
        runner.onEvent(AuditEvent.AnswerChanged("q1", "c1", JsonNull))

        val (later, label, quality, big, onAnswer) = results.await()
        // Skipped because label, its dependency, had not yet run at its place in the plan.
        // Quality, placed after label, does run.
        assertTrue(later is ProcessingResult.Skipped)
        assertEquals(listOf(OutputWrite.Answer("q_label", JsonPrimitive("ok"))), (label as ProcessingResult.Success).writes)
        assertEquals(photo.absolutePath, label.photoPath)
        // FixedEdge's score of 0.4 is below the gte 0.5 threshold, so the rule's "warn" action is
        // reported.
        assertEquals(OnFailAction.Warn, (quality as ProcessingResult.PolicyFailed).action)
        // The remote bundle is not in the cache, so the rule fails without a model being run.
        assertTrue((big as ProcessingResult.Failure).message.contains("not cached"))
        // A JsonNull answer holds no photo path, so on_answer is skipped.
        assertEquals("no photo resolvable from trigger", (onAnswer as ProcessingResult.Skipped).reason)
        // Label's success toast and quality's warning come from their ui blocks. Big shows a
        // warning without one, while needs_later and on_answer post no toast.
        assertEquals(
            listOf("label" to PlanToastSeverity.Success, "quality" to PlanToastSeverity.Warning, "big" to PlanToastSeverity.Warning),
            shown.await().map { it.ruleId to it.severity },
        )
    }
}
