package dev.fenleto.audit.testing

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.core.os.bundleOf
import androidx.lifecycle.DEFAULT_ARGS_KEY
import androidx.lifecycle.SAVED_STATE_REGISTRY_OWNER_KEY
import androidx.lifecycle.VIEW_MODEL_STORE_OWNER_KEY
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.MutableCreationExtras
import dev.fenleto.audit.ui.audit.AuditExecutionViewModel
import java.util.concurrent.TimeUnit
import org.robolectric.shadows.ShadowLooper

/** Runs the main looper in small clock steps (delays, Room and DemoAuditApi work) until [done]. */
fun AndroidComposeTestRule<*, *>.waitOnLooper(timeoutMillis: Long, done: () -> Boolean) = waitUntil(timeoutMillis) {
    // Each pass advances the paused main looper by 50 ms and runs what is due, so delayed and
    // posted work moves forward while waiting.
    ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
    done()
}

/** The audit screen's ViewModel, built by the activity's Hilt factory with the route's auditId. */
fun ComponentActivity.auditViewModel(auditId: Int): AuditExecutionViewModel {
    // DEFAULT_ARGS_KEY feeds the ViewModel's SavedStateHandle, where it finds "auditId" as it
    // would from the route.
    val extras = MutableCreationExtras().apply {
        set(SAVED_STATE_REGISTRY_OWNER_KEY, this@auditViewModel)
        set(VIEW_MODEL_STORE_OWNER_KEY, this@auditViewModel)
        set(DEFAULT_ARGS_KEY, bundleOf("auditId" to auditId))
    }
    // Keyed by class in the activity's store, so repeated calls return the same instance.
    return ViewModelProvider(viewModelStore, defaultViewModelProviderFactory, extras)
        .get(AuditExecutionViewModel::class.java)
}

/** Logs in as the demo user from the login screen and waits for the home list. */
fun AndroidComposeTestRule<*, *>.loginAsDemo() {
    // The 20 s limit is spent in 50 ms looper steps.
    fun shows(text: String) = waitOnLooper(20_000) { onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
    shows("Ingresar")
    onNodeWithText("Usuario").performTextInput("demo")
    onNodeWithText("Contraseña").performTextInput("demo1234")
    onNodeWithText("Ingresar").performClick()
    shows("Tienda Centro")
}
