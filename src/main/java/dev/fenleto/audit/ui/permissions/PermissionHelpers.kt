package dev.fenleto.audit.ui.permissions

import android.Manifest
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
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
 *   [onGranted] or [onDenied] runs once the permission state is observed
 *   again, so the user does not have to tap twice.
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
 * otherwise launches the OS permission request; once the request is
 * pending, [onGranted] or [onDenied] runs when the state is observed.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
internal fun rememberGatedAction(
    permission: PermissionState,
    onGranted: () -> Unit,
    onDenied: () -> Unit = {},
): () -> Unit {
    var pending by remember { mutableStateOf(false) }
    // Re-read status so the LaunchedEffect tracks changes (no stale value).
    val status = permission.status
    // Keyed on the status only: the request's answer arrives as a status change, so setting
    // pending alone must not run the check while the OS dialog is still open.
    LaunchedEffect(status) {
        if (pending) {
            // Cleared before the callback so each request yields at most one onGranted or
            // onDenied.
            pending = false
            if (permission.status.isGranted) onGranted() else onDenied()
        }
    }
    // onDenied is read through the effect, not this lambda, so it is not a key here.
    return remember(permission, onGranted) {
        {
            if (permission.status.isGranted) {
                onGranted()
            } else {
                // Set before launching so the effect knows the status change came from this
                // action.
                pending = true
                permission.launchPermissionRequest()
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
    var pending by remember { mutableStateOf(false) }
    // With requireAll false, one granted entry is enough, so coarse location alone passes for
    // rememberLocationPermission.
    val allPermissionsGranted =
        if (requireAll) permission.allPermissionsGranted
        else permission.permissions.any { it.status.isGranted }

    // A List key compares element by element, so the effect restarts only when some permission's
    // status changes, not on every recomposition (nor when pending is set).
    val statuses = permission.permissions.map { it.status }
    LaunchedEffect(statuses) {
        if (pending) {
            pending = false
            // This reads allPermissionsGranted as computed in the composition that started this
            // effect, which already reflects the statuses in the key.
            if (allPermissionsGranted) onGranted() else onDenied()
        }
    }
    // allPermissionsGranted is a key so the returned lambda never acts on a stale grant result.
    return remember(allPermissionsGranted, onGranted, permission) {
        {
            if (allPermissionsGranted) {
                onGranted()
            } else {
                pending = true
                permission.launchMultiplePermissionRequest()
            }
        }
    }
}
