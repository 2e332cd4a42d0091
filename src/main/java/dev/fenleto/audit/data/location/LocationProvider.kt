/*
 * Gets one position on request: it checks the location permissions, picks a provider the grant
 * allows, waits for a single fix from that provider and maps it to a GpsPoint.
 */
package dev.fenleto.audit.data.location

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.CancellationSignal
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import dagger.hilt.android.qualifiers.ApplicationContext
import dev.fenleto.audit.core.feature.GpsPoint
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * One-shot current position from the platform LocationManager.
 */
@Singleton
class LocationProvider @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    /**
     * A fresh fix from GPS (fine permission) or else the network provider, or null without
     * location permission, with no enabled provider, or when no fix comes in time.
     */
    suspend fun currentLocation(): GpsPoint? {
        val fine = granted(Manifest.permission.ACCESS_FINE_LOCATION)
        if (!fine && !granted(Manifest.permission.ACCESS_COARSE_LOCATION)) return null
        val manager = context.getSystemService(LocationManager::class.java) ?: return null
        // GPS is tried first but only with fine permission; with only coarse permission the
        // network provider is the sole candidate, and a disabled provider is skipped.
        val provider = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
            .firstOrNull { (fine || it != LocationManager.GPS_PROVIDER) && manager.isProviderEnabled(it) }
            ?: return null
        val location = try {
            // Bridges the callback API to a suspend call; cancelling the coroutine cancels the
            // pending request through the signal.
            suspendCancellableCoroutine<Location?> { cont ->
                val signal = CancellationSignal()
                cont.invokeOnCancellation { signal.cancel() }
                LocationManagerCompat.getCurrentLocation(
                    manager, provider, signal, ContextCompat.getMainExecutor(context),
                ) { cont.resume(it) }
            }
        } catch (e: SecurityException) {
            null
        } ?: return null
        // Accuracy is null when the fix reports none, rather than 0.
        return GpsPoint(
            lat = location.latitude,
            lng = location.longitude,
            accuracy = if (location.hasAccuracy()) location.accuracy else null,
        )
    }

    private fun granted(permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
