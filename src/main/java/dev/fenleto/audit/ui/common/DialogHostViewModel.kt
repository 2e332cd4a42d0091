package dev.fenleto.audit.ui.common

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import dev.fenleto.audit.core.dialogs.DialogCenter
import dev.fenleto.audit.core.dialogs.DialogSpec
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow

/** Exposes the in-flight [DialogSpec] so a single host can render it over any screen. */
@HiltViewModel
class DialogHostViewModel @Inject constructor(center: DialogCenter) : ViewModel() {
    /**
     * Re-exposes the center's flow rather than copying it, so every host sees the same spec; null
     * means nothing is shown.
     */
    val current: StateFlow<DialogSpec?> = center.current
}
