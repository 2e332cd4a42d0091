package dev.fenleto.audit.data.plan

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Event bus for toasts. Producers emit onto this and UI observers
 * collect from [toasts].
 *
 * Uses a replay-0 SharedFlow, so late collectors don't see earlier toasts.
 * Up to 16 toasts are buffered for slow collectors; once the buffer is
 * full, [emit] suspends until there is room.
 */
@Singleton
class PlanToastBus @Inject constructor() {
    private val _toasts = MutableSharedFlow<PlanToast>(replay = 0, extraBufferCapacity = 16)
    val toasts: SharedFlow<PlanToast> = _toasts.asSharedFlow()

    /**
     * With no collector subscribed, a replay-0 flow drops the toast and returns immediately.
     * Suspension only happens when a subscriber's 16-slot buffer is full.
     */
    suspend fun emit(toast: PlanToast) {
        _toasts.emit(toast)
    }
}
