package dev.fenleto.audit.ui.permissions

import android.Manifest
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.MultiplePermissionsState
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.google.accompanist.permissions.rememberPermissionState

/*
 * Small helpers that wrap [rememberPermissionState] / [rememberMultiplePermissionsState]
 * with a gated-action pattern:
 *
 * - The OS dialog only appears when the user invokes the gated action.
 *   No system-permission request is fired during composition.
 * - The gated action is queue-aware: when the action triggers a request,
 *   [onGranted] or [onDenied] runs once the request is answered, so the
 *   user does not have to tap twice.
 */

/** Camera permission state. */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
internal fun rememberCameraPermission(): PermissionState =
    rememberPermissionState(Manifest.permission.CAMERA)

/**
 * Both fine and coarse are requested so the user may grant approximate location only.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
internal fun rememberLocationPermission(): MultiplePermissionsState =
    rememberMultiplePermissionsState(
        listOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
        ),
    )

@OptIn(ExperimentalPermissionsApi::class)
@Composable
internal fun rememberMicrophonePermission(): PermissionState =
    rememberPermissionState(Manifest.permission.RECORD_AUDIO)

/**
 * POST_NOTIFICATIONS is a runtime permission only from Android 13 (API 33).
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
internal fun rememberNotificationPermission(): PermissionState =
    rememberPermissionState(Manifest.permission.POST_NOTIFICATIONS)

/**
 * Single-permission variant of [rememberGatedActionMulti]. Returns a
 * callback that runs [onGranted] when the permission is granted and
 * otherwise launches the OS permission request; its answer runs
 * [onGranted] or [onDenied].
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
internal fun rememberGatedAction(
    permission: PermissionState,
    onGranted: () -> Unit,
    onDenied: () -> Unit = {},
): () -> Unit {
    // The request's own answer decides, not a status change: a permanent denial is answered at
    // once without changing the status, and the answer only comes once the OS dialog is closed.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) onGranted() else onDenied()
    }
    return remember(permission, onGranted) {
        {
            if (permission.status.isGranted) {
                onGranted()
            } else {
                launcher.launch(permission.permission)
            }
        }
    }
}

/**
 * Multi-permission variant of [rememberGatedAction]. Treats the permissions
 * as granted when any one of them is granted; set [requireAll] to require
 * every permission.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
internal fun rememberGatedActionMulti(
    permission: MultiplePermissionsState,
    requireAll: Boolean = false,
    onGranted: () -> Unit,
    onDenied: () -> Unit = {},
): () -> Unit {
    // With requireAll false, one granted entry is enough, so coarse location alone passes for
    // rememberLocationPermission.
    val permitted =
        if (requireAll) permission.allPermissionsGranted
        else permission.permissions.any { it.status.isGranted }

    // As in rememberGatedAction, the request's answer decides; an interrupted request answers
    // with no entries, which counts as denied.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { results ->
        val granted = permission.permissions.map { results[it.permission] == true }
        if (if (requireAll) granted.all { it } else granted.any { it }) onGranted() else onDenied()
    }
    // permitted is a key so the returned lambda never acts on a stale grant result.
    return remember(permitted, onGranted, permission) {
        {
            if (permitted) {
                onGranted()
            } else {
                launcher.launch(permission.permissions.map { it.permission }.toTypedArray())
            }
        }
    }
}
