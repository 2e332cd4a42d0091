/*
 * Turns connectivity callbacks into one online/offline stream. The callback flow registers a
 * listener for internet-capable networks, sends the current state, and then forwards each
 * availability, loss or capability change as a boolean. Repeated equal values are collapsed. The
 * result is held as a state flow that runs for as long as the backing scope lives.
 */
package dev.fenleto.audit.core.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.stateIn

/**
 * Observes connectivity via [ConnectivityManager.NetworkCallback] and exposes
 * whether the device is online as a flow that is shared eagerly and starts as
 * online until the first update arrives.
 */
@Singleton
class NetworkMonitor @Inject constructor(
  @ApplicationContext private val context: Context,
) {

  /**
   * Backs the eagerly started state flow. It is never cancelled here, so the callback stays
   * registered for the singleton's lifetime.
   */
  private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

  val isOnline: Flow<Boolean> =
    callbackFlow {
      val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
      val callback =
        object : ConnectivityManager.NetworkCallback() {
          override fun onAvailable(network: Network) {
            trySend(true)
          }

          override fun onLost(network: Network) {
            trySend(false)
          }

          override fun onCapabilitiesChanged(
            network: Network,
            caps: NetworkCapabilities,
          ) {
            // Capability updates can move the value either way. For example, a network that drops
            // INTERNET sends false after onAvailable had sent true.
            trySend(caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET))
          }
        }
      val request =
        NetworkRequest.Builder()
          .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
          .build()
      // Registering before reading the active network means a change that happens between the two
      // steps still arrives through the callback.
      cm.registerNetworkCallback(request, callback)
      // Seed with current state.
      val current = cm.activeNetwork
      val caps = current?.let { cm.getNetworkCapabilities(it) }
      // With no active network, or no capabilities for it, the seed is false.
      trySend(caps?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false)
      // Suspends the producer until collection stops and then unregisters. With eager sharing that
      // only happens if the scope is cancelled.
      awaitClose { cm.unregisterNetworkCallback(callback) }
    }
      .distinctUntilChanged()
      .stateIn(scope, SharingStarted.Eagerly, true)
}
