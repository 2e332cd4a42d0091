package dev.fenleto.audit.ui.photos

import android.graphics.Bitmap
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.FileProvider
import com.canhub.cropper.CropImageContract
import com.canhub.cropper.CropImageContractOptions
import com.canhub.cropper.CropImageOptions
import com.canhub.cropper.CropImageView
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import dev.fenleto.audit.ui.permissions.rememberCameraPermission
import dev.fenleto.audit.ui.permissions.rememberGatedAction
import android.content.Context
import java.io.File

/**
 * Composite hook that orchestrates **permission → in-app camera
 * (with tilt-gate) → crop sheet** for a one-shot photo capture.
 *
 * Callers issue a capture with a payload from any callback; the helper
 * gates it behind the camera permission, shows the in-app camera
 * preview with the tilt gate, opens the crop sheet for the captured
 * file when crop is enabled, and finally calls
 * `onCaptured(payload, file)` with the file the caller should persist.
 *
 * The deny-flow `onPermissionDenied` callback is invoked from
 * `rememberGatedAction`. Callers that still have a pending sheet /
 * dialog open can use it as the cleanup hook (e.g. close the form
 * sheet) so the user lands on a stable screen.
 *
 * @param enableCrop      Open the crop sheet for the captured file
 *                        before invoking `onCaptured`. Defaults to
 *                        `true`.
 * @param aspectRatio     Optional `(x, y)` ratio for the crop sheet.
 *                        `null` keeps the source aspect (free crop).
 * @param maxTiltDeg      Default tilt envelope passed to the camera
 *                        screen when `configForPayload` is not provided.
 * @param configForPayload  Per-payload camera config — lets a capture
 *                        flow tune the camera (tilt envelope, front or
 *                        rear camera) to the subject captured.
 * @param onCaptured      Final callback with the file the caller
 *                        should persist (the cropped version when the
 *                        user confirmed crop, the raw capture otherwise).
 * @param onPermissionDenied Invoked on `onDenied` from
 *                        `rememberGatedAction`. The local
 *                        `pendingPayload` and `pendingRawFile` are
 *                        cleared before this fires.
 *                        Sheet/dialog cleanup goes here.
 * @param filenameProvider Optional `(payload) -> filename` mapping. When
 *                        non-null, the temp file is opened as
 *                        `cacheDir/<cacheSubdir>/<filename>` (file is
 *                        created if absent) — lets callers with a
 *                        stable filename contract write directly
 *                        to the path they want, avoiding a copy on
 *                        `onCaptured`. When null, `createTempFile` with
 *                        `filePrefix` / `fileSuffix` is used.
 * @param cacheSubdir     Subdirectory under `cacheDir` (e.g. `"photos"`).
 *                        Created if missing on capture.
 * @param filePrefix      `createTempFile` prefix. Unused when
 *                        `filenameProvider` is non-null.
 * @param fileSuffix      `createTempFile` extension. Unused when
 *                        `filenameProvider` is non-null.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun <T> rememberPhotoCaptureWithCrop(
    enableCrop: Boolean = true,
    aspectRatio: Pair<Int, Int>? = null,
    maxTiltDeg: Float = 15f,
    configForPayload: (T) -> CaptureConfig = {
        CaptureConfig(useFrontCamera = false, maxTiltDeg = maxTiltDeg)
    },
    onCaptured: (T, File) -> Unit,
    onPermissionDenied: () -> Unit = {},
    filenameProvider: ((T) -> String)? = null,
    cacheSubdir: String = "photos",
    filePrefix: String = "audit_",
    fileSuffix: String = ".jpg",
): CaptureHandle<T> {
    val context = LocalContext.current

    var pendingPayload by remember { mutableStateOf<T?>(null) }
    var pendingRawFile by remember { mutableStateOf<File?>(null) }
    var cameraOpen by remember { mutableStateOf(false) }

    // Shared by every capture, so the pending payload and raw file are read and cleared before
    // anything else. A cancelled or failed crop still ends the flow and never calls onCaptured.
    val cropLauncher = rememberLauncherForActivityResult(CropImageContract()) { result ->
        val payload = pendingPayload
        val raw = pendingRawFile
        pendingPayload = null
        pendingRawFile = null
        if (result.isSuccessful && payload != null) {
            // When the crop result gives no file path, the raw capture is used instead. A result
            // whose file no longer exists is dropped silently.
            val croppedPath = result.getUriFilePath(context, true)
            val finalFile = croppedPath?.let(::File) ?: raw
            if (finalFile != null && finalFile.exists()) onCaptured(payload, finalFile)
        }
    }

    val permission = rememberCameraPermission()
    // The payload is set before launchCapture runs, so onGranted can read it. The temp file is
    // only created once permission is granted.
    val launchCapture = rememberGatedAction(
        permission = permission,
        onGranted = {
            val payload = pendingPayload ?: return@rememberGatedAction
            val file = newTempFile(
                context = context,
                cacheSubdir = cacheSubdir,
                filenameProvider = filenameProvider,
                filePrefix = filePrefix,
                fileSuffix = fileSuffix,
                payload = payload,
            )
            pendingRawFile = file
            cameraOpen = true
        },
        onDenied = {
            pendingPayload = null
            pendingRawFile = null
            onPermissionDenied()
        },
    )

    // Remembered once with no keys, so the lambdas keep the first composition's enableCrop,
    // aspectRatio, configForPayload and onCaptured. Later changes to these parameters are not
    // picked up by the handle.
    return remember {
        CaptureHandle(
            onCapture = { payload ->
                pendingPayload = payload
                launchCapture()
            },
            content = {
                if (cameraOpen && pendingRawFile != null) {
                    val payload = pendingPayload
                    // Falls back to the rear camera with the default tilt envelope when no payload
                    // is pending, so configForPayload is never called with null.
                    val cfg = when {
                        payload == null -> CaptureConfig(useFrontCamera = false, maxTiltDeg = maxTiltDeg)
                        else -> configForPayload(payload)
                    }
                    // Safe to force here because the enclosing check has just confirmed
                    // pendingRawFile is non-null in this composition.
                    val file = pendingRawFile!!
                    CameraCaptureScreen(
                        targetFile = file,
                        maxTiltDeg = cfg.maxTiltDeg,
                        useFrontCamera = cfg.useFrontCamera,
                        onCaptured = { captured -> cameraOpen = false
                            val p = pendingPayload
                            if (p == null) {
                                // The payload was cleared while the camera was open, so the shot
                                // is abandoned and the file is left in the cache.
                                pendingRawFile = null
                                return@CameraCaptureScreen
                            }
                            if (enableCrop) {
                                // The crop sheet reads the capture through a content URI, so the
                                // payload and raw file stay pending until the crop result callback
                                // clears them.
                                cropLauncher.launch(
                                    CropImageContractOptions(
                                        uri = captured.toUri(context),
                                        cropImageOptions = CropImageOptions(
                                            aspectRatioX = aspectRatio?.first ?: 1,
                                            aspectRatioY = aspectRatio?.second ?: 1,
                                            fixAspectRatio = aspectRatio != null,
                                            guidelines = CropImageView.Guidelines.ON_TOUCH,
                                            showProgressBar = true,
                                            activityTitle = "Recortar foto",
                                            outputCompressFormat = Bitmap.CompressFormat.JPEG,
                                            outputCompressQuality = 90,
                                            allowRotation = true,
                                            allowFlipping = false,
                                            cropMenuCropButtonTitle = "Confirmar",
                                        ),
                                    ),
                                )
                            } else {
                                // Cleared before onCaptured, so a capture started from inside that
                                // callback is not wiped afterwards.
                                pendingPayload = null
                                pendingRawFile = null
                                onCaptured(p, captured)
                            }
                        },
                        onCancel = {
                            cameraOpen = false
                            pendingPayload = null
                            pendingRawFile = null
                        },
                    )
                }
            },
        )
    }
}

/**
 * Creates the empty target file under cacheDir/<cacheSubdir> that the camera screen writes into.
 */
private fun <T> newTempFile(
    context: Context,
    cacheSubdir: String,
    filenameProvider: ((T) -> String)?,
    filePrefix: String,
    fileSuffix: String,
    payload: T,
): File {
    // mkdirs returns false when the directory already exists, and that result is ignored.
    val dir = File(context.cacheDir, cacheSubdir).apply { mkdirs() }
    val filename = filenameProvider?.invoke(payload)
    return if (filename != null) {
        // A file that already exists under this name is reused rather than replaced, so repeated
        // captures for the same payload share one path. createNewFile returns false without
        // failing when the file already exists.
        File(dir, filename).apply { if (!exists()) createNewFile() }
    } else {
        // Picks a unique name in dir, for example audit_123.jpg, and creates the empty file on
        // disk.
        File.createTempFile(filePrefix, fileSuffix, dir)
    }
}

/** Content URI for the file, served through the app's `.fileprovider` authority. */
private fun File.toUri(context: Context): Uri =
    FileProvider.getUriForFile(context, context.packageName + ".fileprovider", this)
