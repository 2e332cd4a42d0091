/*
 * Serves model bundles shipped as zstd-compressed tar archives under the APK's assets/bundles
 * folder, unpacking each into the app cache on first use and reading its manifest.json for code,
 * version and runtime. Listing, lookup, status and inference all go through resolveAssetName and
 * extractIfNeeded, so the per-archive cache folder is the shared state, and a manifest.json inside
 * it marks the folder as unpacked. Inference picks a BundleRuntime from the injected map by the
 * manifest's runtime key and passes it the model file, the photo and the manifest. Leases and
 * expiries are built locally.
 */
package dev.fenleto.audit.data.edge

import android.content.Context
import com.github.luben.zstd.ZstdInputStream
import dagger.hilt.android.qualifiers.ApplicationContext
import dev.fenleto.audit.data.edge.runtime.BundleRuntime
import java.io.File
import java.io.FileOutputStream
import java.time.Instant
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream

/**
 * Fully-offline [EdgeBundleManager] backed by APK-bundled `.task` archives.
 *
 * No network. Each bundle is dispatched to whatever Hilt has registered for the
 * bundle's `manifest.runtime`.
 */
@Singleton
class AssetEdgeBundleManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val runtimes: Map<String, @JvmSuppressWildcards Provider<BundleRuntime>>,
    private val json: Json,
) : EdgeBundleManager {

    /**
     * Holds the snapshot built by refreshStatus; it starts empty and is filled once from init.
     */
    private val statusFlow = MutableStateFlow<List<BundleStatus>>(emptyList())

    /**
     * mkdirs ensures the bundles folder exists before extraction writes into it.
     */
    private val cacheRoot: File by lazy {
        File(context.cacheDir, "bundles").apply { mkdirs() }
    }

    /**
     * Runs during construction, so creating this singleton may unpack every bundled archive on the
     * constructing thread.
     */
    init {
        refreshStatus()
    }

    /**
     * auditId is not consulted: every .task archive is reported, each unpacked if needed so its
     * manifest and model size can be read. A failure in any one archive fails the whole Result
     * through runCatching.
     */
    override suspend fun requiredBundles(auditId: Int): Result<List<RequiredBundle>> = runCatching {
        withContext(Dispatchers.IO) {
            listAssetArchives().map { assetName ->
                val extractedDir = extractIfNeeded(assetName)
                val manifest = readManifest(extractedDir)
                val code = bundleCodeFor(manifest, assetName)
                val version = bundleVersionFor(manifest)
                // The expiry is 365 × 86,400 = 31,536,000 seconds, one 365-day year ahead. The
                // runtime falls back to "noop" when the manifest names none.
                RequiredBundle(
                    code = code,
                    version = version,
                    sizeBytes = modelFile(extractedDir).length(),
                    sha256 = "",
                    runtime = runtimeFor(manifest) ?: "noop",
                    downloadUrl = "asset://bundles/$assetName",
                    expiresAt = Instant.now().plusSeconds(365L * 86400L),
                )
            }
        }
    }

    /**
     * The lease id is the code with an asset- prefix, e.g. asset-defects for code defects, with an
     * empty second field and a year-long expiry.
     */
    override suspend fun ensureAvailable(bundleCode: String, auditId: Int): Result<BundleLease> = runCatching {
        // resolveAssetName may unpack archives while scanning, and it runs outside withContext, so
        // that work happens on the caller's dispatcher.
        val assetName = resolveAssetName(bundleCode)
            ?: error("bundle not found in assets: $bundleCode")
        withContext(Dispatchers.IO) { extractIfNeeded(assetName) }
        BundleLease(
            "asset-$bundleCode",
            "",
            Instant.now().plusSeconds(365L * 86400L),
        )
    }

    override suspend fun runEdge(
        bundleCode: String,
        photoFile: File,
        metadata: Map<String, String>,
    ): Result<JsonObject> = runCatching {
        val assetName = resolveAssetName(bundleCode)
            ?: error("bundle not found in assets: $bundleCode")
        val extractedDir = withContext(Dispatchers.IO) { extractIfNeeded(assetName) }
        val manifest = readManifest(extractedDir)
        val runtimeName = runtimeFor(manifest) ?: error("manifest.runtime missing for $assetName")
        // Provider.get() is called on every run, so whether one runtime is shared depends on how
        // it is bound.
        val runtime = runtimes[runtimeName]?.get()
            ?: error("no BundleRuntime registered for runtime=$runtimeName")
        runtime.run(
            modelFile(extractedDir),
            photoFile,
            manifest,
        )
    }

    /**
     * Bypasses the assets: the caller supplies the model file, the manifest and the runtime key
     * directly.
     */
    override suspend fun runWith(
        modelFile: File,
        runtimeKey: String,
        manifest: JsonObject,
        photoFile: File,
    ): Result<JsonObject> = runCatching {
        val runtime = runtimes[runtimeKey]?.get()
            ?: error("no BundleRuntime registered for runtime=$runtimeKey")
        runtime.run(modelFile, photoFile, manifest)
    }

    /**
     * Any lease id is renewed without checks, to a fresh year-long expiry.
     */
    override suspend fun heartbeat(leaseId: String): Result<BundleLease> = Result.success(
        BundleLease(
            leaseId,
            "",
            Instant.now().plusSeconds(365L * 86400L),
        )
    )

    /**
     * Deleting the unpacked folder makes the next access extract again. When no archive matches,
     * the code itself is used as the folder name.
     */
    override suspend fun revoke(bundleCode: String) {
        val assetName = resolveAssetName(bundleCode)
        File(cacheRoot, assetName?.let { identifierFromAssetName(it) } ?: bundleCode).deleteRecursively()
    }

    override fun observeStatus(): Flow<List<BundleStatus>> = statusFlow.asStateFlow()

    /**
     * A null listing or a failed listing both yield an empty list rather than an error.
     */
    private fun listAssetArchives(): List<String> = runCatching {
        context.assets.list("bundles")?.filter { it.endsWith(".task") } ?: emptyList()
    }.getOrDefault(emptyList())

    private fun identifierFromAssetName(assetName: String): String =
        assetName.removeSuffix(".task")

    /**
     * Tries the archive named exactly after the code first, e.g. defects.task. Otherwise it
     * unpacks and reads each archive in turn until a manifest's identifier or id equals the code.
     * Archives that fail to unpack or parse are skipped, and a code that matches nothing gives
     * null.
     */
    private fun resolveAssetName(bundleCode: String): String? {
        val direct = "$bundleCode.task"
        val archives = listAssetArchives()
        if (direct in archives) return direct
        return archives.firstOrNull { assetName ->
            val dir = runCatching { extractIfNeeded(assetName) }.getOrNull() ?: return@firstOrNull false
            val manifest = runCatching { readManifest(dir) }.getOrNull() ?: return@firstOrNull false
            val identifier = manifestString(manifest, "identifier")
            val id = manifestString(manifest, "id")
            identifier == bundleCode || id == bundleCode
        }
    }

    // Archives are zstd-compressed tarballs; unpacked once into the cache directory.
    private fun extractIfNeeded(assetName: String): File {
        // The presence of manifest.json alone decides that the folder is already unpacked.
        val targetDir = File(cacheRoot, identifierFromAssetName(assetName))
        if (File(targetDir, "manifest.json").exists()) return targetDir
        targetDir.mkdirs()
        context.assets.open("bundles/$assetName").use { raw ->
            ZstdInputStream(raw).use { zstd ->
                TarArchiveInputStream(zstd).use { tar ->
                    var entry = tar.nextEntry
                    while (entry != null) {
                        // Entry names are resolved relative to targetDir.
                        val outFile = File(targetDir, entry.name)
                        if (entry.isDirectory) {
                            outFile.mkdirs()
                        } else {
                            // Parent folders are created because a file entry can come before its
                            // directory entry, or have none.
                            outFile.parentFile?.mkdirs()
                            // copyTo reads only the current entry's bytes before nextEntry moves
                            // on.
                            FileOutputStream(outFile).use { tar.copyTo(it) }
                        }
                        entry = tar.nextEntry
                    }
                }
            }
        }
        return targetDir
    }

    /** The bundle's model file inside its extracted directory. */
    private fun modelFile(extractedDir: File): File = File(extractedDir, "model/model.tflite")

    private fun readManifest(extractedDir: File): JsonObject {
        val text = File(extractedDir, "manifest.json").readText()
        // The cast throws when the top-level JSON is not an object; every caller wraps this in
        // runCatching.
        return json.parseToJsonElement(text) as JsonObject
    }

    /**
     * toString gives the primitive's JSON text, and trim strips the quotes from strings, so a
     * number keeps its text: version 2 becomes "2". A JSON null yields the text null, not a Kotlin
     * null. An object or array value throws.
     */
    private fun manifestString(manifest: JsonObject, key: String): String? =
        manifest[key]?.jsonPrimitive?.toString()?.trim('"')

    /**
     * The order is id, then identifier, then the file name; resolveAssetName accepts either
     * manifest field.
     */
    private fun bundleCodeFor(manifest: JsonObject, assetName: String): String =
        manifestString(manifest, "id")
            ?: manifestString(manifest, "identifier")
            ?: identifierFromAssetName(assetName)

    /**
     * A top-level version comes first, then versions.bundle, then the default "1".
     */
    private fun bundleVersionFor(manifest: JsonObject): String =
        manifestString(manifest, "version")
            ?: (manifest["versions"] as? JsonObject)?.let { manifestString(it, "bundle") }
            ?: "1"

    /**
     * A top-level runtime wins over implementation.runtime; null means neither field exists.
     */
    private fun runtimeFor(manifest: JsonObject): String? =
        manifestString(manifest, "runtime")
            ?: (manifest["implementation"] as? JsonObject)?.let { manifestString(it, "runtime") }

    /**
     * Every archive is reported as Ready even when it fails to unpack or parse. In that case the
     * code falls back to the file name and the size to 0.
     */
    private fun refreshStatus() {
        statusFlow.value = listAssetArchives().map { assetName ->
            val dir = runCatching { extractIfNeeded(assetName) }.getOrNull()
            val manifest = dir?.let { runCatching { readManifest(it) }.getOrNull() }
            val bundleCode = manifest?.let { bundleCodeFor(it, assetName) }
                ?: identifierFromAssetName(assetName)
            BundleStatus.Ready(
                code = bundleCode,
                sizeBytes = dir?.let { modelFile(it).length() } ?: 0L,
                expiresAt = Instant.now().plusSeconds(365L * 86400L),
            )
        }
    }
}
