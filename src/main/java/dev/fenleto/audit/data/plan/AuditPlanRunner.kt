/*
 * Runs the processing rules of a loaded audit plan when audit events arrive, and reports each
 * rule's outcome on a shared flow. load sets the active plan and clears the output cache. onEvent
 * then passes each rule whose trigger matches through a depends_on gate, resolves a photo and
 * inputs from the event, the answers snapshot and earlier outputs, and runs the rule on a local or
 * downloaded bundle. Outputs are cached per rule and photo, so later rules see them both as
 * dependencies and as processingOutputs. Policy results and failures become ProcessingResult
 * emissions, some with toasts.
 */
package dev.fenleto.audit.data.plan

import dev.fenleto.audit.data.edge.DownloadConstraints
import dev.fenleto.audit.data.edge.EdgeBundleManager
import dev.fenleto.audit.data.edge.RemoteBundleDownloader
import dev.fenleto.audit.data.edge.RemoteBundleSpec
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull

/**
 * Primitives give their bare content and anything else its JSON text, so
 * {"a":"x","b":3,"c":[1],"d":null} becomes a=x, b=3, c=[1], d=null, since JsonNull has no content
 * and falls back to toString.
 */
internal fun JsonObject.toFlatStringMap(): Map<String, String> = buildMap {
  for ((k, v) in this@toFlatStringMap) {
    val primitive = v as? JsonPrimitive
    put(k, primitive?.contentOrNull ?: v.toString())
  }
}

@Singleton
class AuditPlanRunner @Inject constructor(
    private val edgeBundleManager: EdgeBundleManager,
    private val toastBus: PlanToastBus,
    private val remoteDownloader: RemoteBundleDownloader,
) {
    /**
     * Stays null until load is called, and while it is null onEvent ignores every event.
     */
    private var plan: AuditPlanDto? = null

    /**
     * With replay 0, results emitted while nobody collects are lost. The 32-slot buffer lets emit
     * go on without suspending until collectors fall that far behind.
     */
    private val _results = MutableSharedFlow<ProcessingResult>(replay = 0, extraBufferCapacity = 32)
    val results: SharedFlow<ProcessingResult> = _results.asSharedFlow()

    // Answers snapshot supplied through updateAnswers. Empty by default.
    private val _answers: MutableStateFlow<JsonObject> = MutableStateFlow(JsonObject(emptyMap()))
    val answers: StateFlow<JsonObject> = _answers.asStateFlow()

    // Cache of processing outputs, keyed by "ruleId::photoAbsolutePath" (or "ruleId::no-photo").
    private val outputCache = mutableMapOf<String, JsonObject>()

    /**
     * Swapping the plan drops every cached output, so depends_on gates start closed again; the
     * answers snapshot is kept.
     */
    fun load(plan: AuditPlanDto) {
        this.plan = plan
        outputCache.clear()
    }

    fun activePlan(): AuditPlanDto? = plan

    fun updateAnswers(snapshot: JsonObject) {
        // Replaces the whole snapshot rather than merging, and the next rule run reads whatever is
        // current.
        _answers.update { snapshot }
    }

    /**
     * Runs every processing rule of the active plan whose trigger matches this event.
     */
    suspend fun onEvent(event: AuditEvent) {
        val current = plan ?: return
        val matched = current.processing.filter { TriggerMatcher.matches(it, event) }
        // Rules run one at a time in plan order. A rule listed after its dependency can use that
        // output within the same event, but one listed before it is skipped.
        for (rule in matched) {
            runRule(rule, event)
        }
    }

    private suspend fun runRule(rule: ProcessingRuleDto, event: AuditEvent) {
        // (a) depends_on gate
        for (dep in rule.dependsOn) {
            // The dependency is looked up under this event's photo key, so an output from another
            // photo does not count; non-photo events all share the "no-photo" key.
            if (!outputCache.containsKey(cacheKey(dep, event))) {
                _results.emit(ProcessingResult.Skipped(rule.id, "depends_on $dep not yet executed"))
                return
            }
        }

        // (b) build resolution context
        val ctx = ResolutionContext(
            event = event,
            answers = _answers.value,
            processingOutputs = collectProcessingOutputs(),
        )

        // (c) extract photo File: taken from a PhotoCaptured event, otherwise the last path
        //     resolved from "trigger.value.photos[last]".
        val photo: File? = (event as? AuditEvent.PhotoCaptured)?.photo
            ?: PathResolver.read("trigger.value.photos[last]", ctx)?.let { v ->
                (v as? JsonPrimitive)?.contentOrNull?.let(::File)
            }
        // Every rule needs a photo here, even one whose inputs never use it.
        if (photo == null) {
            _results.emit(ProcessingResult.Skipped(rule.id, "no photo resolvable from trigger"))
            return
        }

        // (d) inputs map
        val inputs = PathResolver.buildInputs(rule.inputMapping, ctx)
        // The resolved inputs travel to the bundle only as flat strings.
        val metadata = inputs.toFlatStringMap()

        // (e) runWith via EdgeBundleManager (or remote download if bundle is non-asset).
        val result = runCatching {
            dispatchToBundle(rule, photo, metadata)
        }

        // (f) evaluate policy + persist cache + emit
        val photoPath = (event as? AuditEvent.PhotoCaptured)?.photo?.absolutePath
        // photoPath is set only for PhotoCaptured events, so a photo found through trigger.value
        // reports a null path. Only successful runs are cached, so a rule that threw keeps its
        // dependents skipped for this photo.
        result.fold(
            onSuccess = { output ->
                outputCache[cacheKey(rule.id, event)] = output
                handleOutput(rule, output, photoPath)
            },
            onFailure = { err ->
                handleFailure(rule, err.message ?: err::class.simpleName ?: "unknown", photoPath)
            },
        )
    }

    private suspend fun handleOutput(rule: ProcessingRuleDto, output: JsonObject, photoPath: String?) {
        // The output was cached before this call, so a rule whose policy fails still satisfies
        // depends_on for later rules.
        val outcome = PolicyEvaluator.evaluate(rule.policy, output)
        when (outcome) {
            is PolicyOutcome.Pass -> {
                val writes = PathResolver.computeWrites(rule.outputMapping, output)
                _results.emit(ProcessingResult.Success(rule.id, rule.pipeline, output, writes, photoPath))
                // A success toast needs both showResultToast set to true and a toastOnSuccess
                // text.
                if (rule.ui?.showResultToast == true) {
                    rule.ui.toastOnSuccess?.let {
                        toastBus.emit(PlanToast(rule.id, it, PlanToastSeverity.Success))
                    }
                }
            }
            is PolicyOutcome.Fail -> {
                _results.emit(
                    ProcessingResult.PolicyFailed(
                        ruleId = rule.id,
                        pipeline = rule.pipeline,
                        output = output,
                        action = outcome.action,
                        severity = outcome.severity,
                        photoPath = photoPath,
                        toastMessage = rule.ui?.toastOnFail,
                    ),
                )
                // Soft/Optional → optional inline toast; Hard gets no toast here.
                if (outcome.severity != PolicySeverity.Hard) {
                    // No toastOnFail text means no toast; Soft maps to Warning and Optional to
                    // Info, and the Hard branch only keeps the when exhaustive.
                    rule.ui?.toastOnFail?.let { msg ->
                        val severity = when (outcome.severity) {
                            PolicySeverity.Soft -> PlanToastSeverity.Warning
                            PolicySeverity.Optional -> PlanToastSeverity.Info
                            PolicySeverity.Hard -> PlanToastSeverity.Error // unreachable
                        }
                        toastBus.emit(PlanToast(rule.id, msg, severity))
                    }
                }
            }
        }
    }

    private suspend fun handleFailure(rule: ProcessingRuleDto, message: String, photoPath: String?) {
        // The message is the exception's message, else its class name, else "unknown".
        _results.emit(
            ProcessingResult.Failure(
                ruleId = rule.id,
                pipeline = rule.pipeline,
                message = message,
                photoPath = photoPath,
            ),
        )
    }

    /**
     * Dispatch to the right bundle path based on plan.bundlesRequired[].downloadUrl:
     * - `asset://` URL or no entry: route through EdgeBundleManager.runEdge (asset path)
     * - any other URL: download via RemoteBundleDownloader (with constraints from plan),
     *   then `runWith` against the downloaded file using the plan's `runtime` field.
     *
     * Large bundles (>50 MB) that are not yet cached require explicit opt-in via Settings UI —
     * we emit a toast and throw, letting the runner record a Failure.
     */
    private suspend fun dispatchToBundle(
        rule: ProcessingRuleDto,
        photo: File,
        metadata: Map<String, String>,
    ): JsonObject {
        // The bundle is found by matching rule.pipeline against bundle ids, and the first match
        // wins.
        val bundle = plan?.bundlesRequired?.firstOrNull { it.id == rule.pipeline }
        if (bundle == null || bundle.downloadUrl.startsWith("asset://")) {
            // getOrThrow rethrows the bundle's failure so runRule's runCatching records it as a
            // Failure.
            return edgeBundleManager.runEdge(rule.pipeline, photo, metadata).getOrThrow()
        }

        val spec = RemoteBundleSpec(
            bundleId = bundle.id,
            downloadUrl = bundle.downloadUrl,
            sha256 = bundle.sha256,
            sizeBytes = bundle.sizeBytes,
            constraints = bundle.downloadConstraints?.let {
                // Constraints are passed only when the plan gives them, otherwise null.
                DownloadConstraints(
                    wifiOnly = it.wifiOnly,
                    minBatteryPct = it.minBatteryPct,
                    minStorageFreeMb = it.minStorageFreeMb,
                )
            },
        )

        // A missing size counts as 0, so an unsized bundle is never large. With the
        // 50,000,000-byte limit, an uncached 60,000,000-byte bundle triggers the toast and throw,
        // while the same bundle once cached runs normally.
        val sizeBytes = bundle.sizeBytes ?: 0L
        val isLarge = sizeBytes > 50_000_000L
        val cached = remoteDownloader.isCached(bundle.id, bundle.sha256)
        if (isLarge && !cached) {
            toastBus.emit(
                PlanToast(
                    rule.id,
                    "Modelo ${bundle.id} no descargado. Ve a Settings → Modelos descargables para activar.",
                    PlanToastSeverity.Warning,
                ),
            )
            // This message becomes the Failure's message for the rule.
            throw IllegalStateException("bundle ${bundle.id} not cached and is large (${bundle.sizeBytes} bytes) — opt-in via UI")
        }
        // A small uncached bundle gets an Info toast and is then fetched by ensure below.
        if (!cached) {
            // Small bundle not cached yet: announce the download with a quick toast.
            toastBus.emit(PlanToast(rule.id, "Descargando ${bundle.id}…", PlanToastSeverity.Info))
        }

        // When ensure yields no file, the error names the result's class so the Failure shows
        // which outcome occurred.
        val downloaded = remoteDownloader.ensure(spec)
        val file = downloaded.file
            ?: error("remote bundle ${bundle.id}: ${downloaded::class.simpleName}")
        // runtime is required only for remote bundles; the asset path never reads it.
        val runtime = bundle.runtime
            ?: error("plan bundle ${bundle.id} missing 'runtime' field for remote dispatch")

        // Minimal manifest carrying the bundle id and runtime, followed by the metadata
        // forwarded as flat string fields.
        val manifest = buildJsonObject {
            put("id", JsonPrimitive(bundle.id))
            put("runtime", JsonPrimitive(runtime))
            // Metadata is added after id and runtime, so an input key named "id" or "runtime"
            // replaces those values.
            metadata.forEach { (k, v) -> put(k, JsonPrimitive(v)) }
        }

        return edgeBundleManager.runWith(file, runtime, manifest, photo).getOrThrow()
    }

    /**
     * Groups cached outputs by rule id as {"ruleId": {"output": ...}}. Entries for the same rule
     * under different photos collapse into one, and the entry iterated last, in the cache's
     * insertion order, wins.
     */
    private fun collectProcessingOutputs(): JsonObject {
        val map = mutableMapOf<String, JsonElement>()
        outputCache.forEach { (key, value) ->
            val ruleId = key.substringBefore("::")
            map[ruleId] = buildJsonObject {
                put("output", value)
            }
        }
        return JsonObject(map)
    }

    /**
     * For example, rule "ocr" with a captured /data/p1.jpg gives "ocr::/data/p1.jpg".
     * collectProcessingOutputs recovers the id from the text before the first "::".
     */
    private fun cacheKey(ruleId: String, event: AuditEvent): String {
        val photoSeed = (event as? AuditEvent.PhotoCaptured)?.photo?.absolutePath ?: "no-photo"
        return "$ruleId::$photoSeed"
    }
}
