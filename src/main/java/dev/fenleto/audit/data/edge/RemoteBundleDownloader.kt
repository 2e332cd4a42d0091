/*
 * Fetches a bundle file over HTTP into a per-bundle cache file and accepts it only if its SHA-256
 * digest matches the spec. ensure reuses a matching cached file, deletes a stale one, checks the
 * optional network, battery and storage constraints, then streams the body into a temporary file
 * and renames it into place. The result is reported as a DownloadResult value; download exceptions
 * do not propagate. isCached, cachedFile and delete act on the same path scheme, so the cache can
 * be queried or cleared without downloading.
 */
package dev.fenleto.audit.data.edge

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.BatteryManager
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.security.MessageDigest
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Download manager for remote bundles.
 *
 * Caches at `<app-cache>/bundles-remote/<bundle_id>.task`.
 *
 * Constraint checks: when [DownloadConstraints.wifiOnly] is set the
 * downloader refuses to start unless an unmetered network is active; the
 * same applies to `minBatteryPct` (battery capacity) and `minStorageFreeMb`.
 *
 * SHA verification runs at the end. On mismatch the downloaded file is deleted
 * and `DownloadResult.HashMismatch` is returned.
 *
 * A relative download URL (as in the demo plan) is resolved against the bundle server named by
 * the system property [BASE_URL_PROPERTY]; unset, such a download fails as a network error.
 */
@Singleton
class RemoteBundleDownloader @Inject constructor(
    @ApplicationContext private val context: Context,
    private val httpClient: OkHttpClient,
) {
    /**
     * Created on first access, and the directory is made then, so later paths under it can be
     * written without checking.
     */
    private val cacheRoot: File by lazy {
        File(context.cacheDir, "bundles-remote").also { it.mkdirs() }
    }

    fun cachedFile(bundleId: String): File = File(cacheRoot, "$bundleId.task")

    /**
     * Reads and hashes the whole file on each call, so the cost grows with the bundle size.
     */
    fun isCached(bundleId: String, expectedSha256: String): Boolean {
        val f = cachedFile(bundleId)
        return f.exists() && verifySha256(f, expectedSha256)
    }

    suspend fun ensure(
        spec: RemoteBundleSpec,
        onProgress: (downloaded: Long, total: Long) -> Unit = { _, _ -> },
    ): DownloadResult = withContext(Dispatchers.IO) {
        val target = cachedFile(spec.bundleId)
        if (target.exists() && verifySha256(target, spec.sha256)) {
            return@withContext DownloadResult.AlreadyCached(target)
        }
        // A file that exists but fails the hash is removed before the constraint check, so a
        // refused download still leaves no stale bundle behind.
        if (target.exists()) target.delete()

        spec.constraints?.let { c -> checkConstraints(c)?.let { return@withContext DownloadResult.ConstraintViolated(it) } }

        // Any exception from the request, the stream or the rename becomes a NetworkError carrying
        // its message.
        runCatching { downloadTo(spec.downloadUrl, target, onProgress) }
            .onFailure { return@withContext DownloadResult.NetworkError(it.message ?: "unknown") }

        // The hash check runs on the renamed file, so a mismatch deletes the target itself.
        if (!verifySha256(target, spec.sha256)) {
            target.delete()
            return@withContext DownloadResult.HashMismatch(spec.sha256)
        }
        DownloadResult.Downloaded(target)
    }

    fun delete(bundleId: String): Boolean {
        val f = cachedFile(bundleId)
        // A missing file counts as success, so deleting twice returns true both times.
        return if (f.exists()) f.delete() else true
    }

    // ── internals ─────────────────────────────────────────────────────

    private fun downloadTo(url: String, target: File, onProgress: (Long, Long) -> Unit) {
        val resolved = System.getProperty(BASE_URL_PROPERTY)?.toHttpUrlOrNull()?.resolve(url)?.toString() ?: url
        val request = Request.Builder().url(resolved).get().build()
        httpClient.newCall(request).execute().use { response ->
            if (!response.isSuccessful) error("HTTP ${response.code} for $url")
            val body = response.body ?: error("empty body for $url")
            // Is -1 when the server sends no length, and that value is passed on to onProgress
            // unchanged.
            val total = body.contentLength()
            target.parentFile?.mkdirs()
            // Writing to the .part file keeps the target path empty until the full body has been
            // written.
            val tmp = File(target.parentFile, target.name + ".part")
            var downloaded = 0L
            var lastReport = 0L
            body.byteStream().use { input ->
                tmp.outputStream().use { output ->
                    val buf = ByteArray(BUFFER_BYTES)
                    while (true) {
                        val read = input.read(buf)
                        if (read <= 0) break
                        output.write(buf, 0, read)
                        downloaded += read
                        val now = System.currentTimeMillis()
                        // lastReport starts at 0, so the first chunk always reports. After that,
                        // reports come at most once per interval.
                        if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                            onProgress(downloaded, total)
                            lastReport = now
                        }
                    }
                    // A final report after the loop makes sure the caller sees the full byte count
                    // even if the last chunk fell inside the interval.
                    onProgress(downloaded, total)
                }
            }
            // renameTo returns false rather than throwing, so the failure is turned into an
            // exception that ensure reports as a NetworkError.
            if (!tmp.renameTo(target)) {
                error("could not move ${tmp.name} to ${target.name}")
            }
        }
    }

    private fun verifySha256(file: File, expected: String): Boolean {
        // An all-zero hash is treated as a placeholder and never matches.
        if (expected.length != 64 || expected.all { it == '0' }) return false
        val md = MessageDigest.getInstance("SHA-256")
        file.inputStream().use { input ->
            val buf = ByteArray(BUFFER_BYTES)
            while (true) {
                val read = input.read(buf)
                if (read <= 0) break
                md.update(buf, 0, read)
            }
        }
        // Each byte becomes two lowercase hex digits. A negative byte such as 0xAB formats as ab,
        // not as a signed value.
        val actual = md.digest().joinToString("") { "%02x".format(it) }
        return actual.equals(expected, ignoreCase = true)
    }

    /**
     * Checks run in a fixed order: network, then battery, then storage. Only the first failing
     * reason is returned, and null means every set constraint passed.
     */
    private fun checkConstraints(c: DownloadConstraints): String? {
        if (c.wifiOnly && !isOnUnmeteredNetwork()) {
            return "wifi_only requires unmetered network"
        }
        c.minBatteryPct?.let { minPct ->
            val pct = batteryPct() ?: return "battery level unavailable"
            if (pct < minPct) return "battery ${pct}% < required ${minPct}%"
        }
        c.minStorageFreeMb?.let { minMb ->
            val free = cacheRoot.usableSpace / (1024 * 1024)
            if (free < minMb) return "free storage ${free}MB < required ${minMb}MB"
        }
        return null
    }

    private fun isOnUnmeteredNetwork(): Boolean {
        // A missing service, no active network or unknown capabilities all count as metered.
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val net = cm.activeNetwork ?: return false
        val caps = cm.getNetworkCapabilities(net) ?: return false
        return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
    }

    private fun batteryPct(): Int? {
        val bm = context.getSystemService(Context.BATTERY_SERVICE) as? BatteryManager ?: return null
        val pct = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
        // Values outside 0..100 are treated as unknown.
        return if (pct in 0..100) pct else null
    }

    companion object {
        /**
         * The property is read again on each download, so changing it affects later downloads.
         */
        const val BASE_URL_PROPERTY = "bundles.base.url"
        /**
         * One megabyte of buffer is used both for downloading and for hashing.
         */
        private const val BUFFER_BYTES = 1024 * 1024
        private const val PROGRESS_INTERVAL_MS = 100L
    }
}
