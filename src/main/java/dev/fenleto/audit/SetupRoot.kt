package dev.fenleto.audit

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.compose.rememberNavController
import dev.fenleto.audit.ui.AuditNavHost
import dev.fenleto.audit.ui.Routes
import dev.fenleto.audit.ui.auth.LoginViewModel
import dev.fenleto.audit.ui.common.DialogHost
import dev.fenleto.audit.ui.common.NetworkStatusBanner
import dev.fenleto.audit.ui.notifications.NotificationHost
import dev.fenleto.audit.ui.theme.AuditTheme

/**
 * App root shown by [MainActivity]: theme, offline banner above the navigation, and the
 * notification and dialog hosts mounted once over every screen. There is no setup step before
 * the app content, so [onSetupComplete] runs once on first composition.
 */
@Composable
fun SetupRoot(onSetupComplete: () -> Unit) {
    // Everything below draws with AuditTheme's colours and typography, including the notification
    // and dialog hosts.
    AuditTheme {
        // Activity-scoped instance, separate from the per-destination ones in AuditNavHost.
        val loginVm: LoginViewModel = hiltViewModel()
        // Read once: later logins and logouts navigate inside AuditNavHost.
        val startRoute = remember {
            if (loginVm.state.value.loggedIn) Routes.HOME else Routes.LOGIN
        }
        // Remembered so recomposition keeps the same controller and its back stack; AuditNavHost
        // gets this one instance.
        val nav = rememberNavController()
        // Keyed on Unit, so onSetupComplete runs once when SetupRoot enters composition, not on
        // recompositions.
        LaunchedEffect(Unit) { onSetupComplete() }

        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background,
        ) {
            Box(modifier = Modifier.fillMaxSize()) {
                // Edge to edge: the status bar inset is taken here, so the banner sits below it and
                // the screens' top bars do not pad it again.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .windowInsetsPadding(WindowInsets.statusBars),
                ) {
                    NetworkStatusBanner()
                    // weight(1f) gives the screens only the height the banner leaves, so the
                    // banner pushes them down instead of covering them.
                    Box(modifier = Modifier.weight(1f)) {
                        AuditNavHost(nav = nav, startRoute = startRoute)
                    }
                }
                // Declared after the Column in the same Box, so notifications and dialogs draw
                // above the banner and every screen, with dialogs on top.
                NotificationHost()
                DialogHost()
            }
        }
    }
}
