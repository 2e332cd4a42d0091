package dev.fenleto.audit.ui.photos

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.FileProvider
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import dev.fenleto.audit.ui.permissions.rememberCameraPermission
import dev.fenleto.audit.ui.permissions.rememberGatedAction
import java.io.File

/**
 * Captures a single photo via ACTION_IMAGE_CAPTURE. Permission gating is delegated to
 * `rememberGatedAction` with the permission from [rememberCameraPermission]. After a successful
 * capture the [onCaptured] callback fires with the caller's [T] payload and the photo file.
 * On denial, [onPermissionDenied] fires instead. Cancel (`!success`) skips both.
 *
 * The photo file is created in `cacheDir/<cacheSubdir>/`.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun <T> rememberPhotoCapture(
    onCaptured: (T, File) -> Unit,
    onPermissionDenied: () -> Unit = {},
    cacheSubdir: String = "photos",
    filePrefix: String = "audit_",
    fileSuffix: String = ".jpg",
): (T) -> Unit {
    val context = LocalContext.current
    val pendingPayload = remember { mutableStateOf<T?>(null) }
    val pendingFile = remember { mutableStateOf<File?>(null) }

    val takePicture = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.TakePicture(),
    ) { success ->
        val payload = pendingPayload.value
        val file = pendingFile.value
        // Both pending values are cleared before the callback, so a later capture never reuses
        // this payload or file, even on cancel.
        pendingPayload.value = null
        pendingFile.value = null
        if (success && payload != null && file != null) {
            onCaptured(payload, file)
        }
    }

    val cameraPerm = rememberCameraPermission()
    // Internal launcher invoked by gated action. Sets up the file then fires the underlying
    // intent. If pendingPayload has been cleared between trigger and callback, no-op.
    val startCapture: () -> Unit = {
        if (pendingPayload.value != null) {
            // mkdirs is a no-op when the directory already exists.
            val dir = File(context.cacheDir, cacheSubdir).apply { mkdirs() }
            // Each capture gets a fresh uniquely named file, so two captures never overwrite each
            // other.
            val file = File.createTempFile(filePrefix, fileSuffix, dir)
            pendingFile.value = file
            val uri = FileProvider.getUriForFile(
                context,
                "${context.packageName}.fileprovider",
                file,
            )
            takePicture.launch(uri)
        }
    }
    val gated = rememberGatedAction(
        permission = cameraPerm,
        onGranted = startCapture,
        onDenied = {
            pendingPayload.value = null
            onPermissionDenied()
        },
    )
    // The payload is stored before the gated action runs, so the camera only launches if the
    // payload is still set when permission is granted.
    return { payload -> pendingPayload.value = payload; gated() }
}
