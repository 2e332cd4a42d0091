package dev.fenleto.audit.ui.common

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import dev.fenleto.audit.core.network.NetworkMonitor
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

/** Surfaces the global connectivity state to the [NetworkStatusBanner] composable. */
@HiltViewModel
class NetworkBannerViewModel @Inject constructor(monitor: NetworkMonitor) : ViewModel() {
    /**
     * A cold Flow with no initial value; collectors must supply their own starting state until the
     * monitor emits.
     */
    val online: Flow<Boolean> = monitor.isOnline
}
