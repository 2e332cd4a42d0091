/*
 * Builds the app's Compose navigation graph, beginning at whichever route the caller supplies.
 * Each destination creates its screen and passes it callbacks that either push a route onto the
 * shared controller or pop the back stack. Login and Home replace each other on the stack, so
 * pressing back never returns from one to the other. The audit detail and assistant routes carry
 * an integer auditId argument.
 */
package dev.fenleto.audit.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import dev.fenleto.audit.ui.assistant.AssistantChatScreen
import dev.fenleto.audit.ui.audit.AuditExecutionScreen
import dev.fenleto.audit.ui.auth.LoginScreen
import dev.fenleto.audit.ui.auth.LoginViewModel
import dev.fenleto.audit.ui.bundles.BundleManagerScreen
import dev.fenleto.audit.ui.home.HomeScreen
import dev.fenleto.audit.ui.profile.ProfileScreen
import dev.fenleto.audit.ui.settings.SettingsScreen

@Composable
fun AuditNavHost(
    nav: NavHostController,
    startRoute: String,
) {
    NavHost(
        navController = nav,
        startDestination = startRoute,
    ) {
        composable(Routes.LOGIN) {
            val loginVm: LoginViewModel = hiltViewModel()
            // Keying on nav keeps the lambda stable across recompositions. Popping LOGIN
            // inclusively removes the login entry, so back from Home leaves the graph instead of
            // reopening login.
            val onLoginSuccess = remember(nav) {
                { nav.navigate(Routes.HOME) { popUpTo(Routes.LOGIN) { inclusive = true } } }
            }
            LoginScreen(
                viewModel = loginVm,
                onLoginSuccess = onLoginSuccess,
            )
        }
        composable(Routes.HOME) {
            // hiltViewModel scopes this instance to the Home back-stack entry, so it is separate
            // from the one the login destination created.
            val loginVm: LoginViewModel = hiltViewModel()
            val state by loginVm.state.collectAsState()

            // When not logged in, go to the login screen
            LaunchedEffect(state.loggedIn) {
                // The effect also runs on first composition, so Home redirects at once if state
                // starts logged out. Popping HOME inclusively keeps it from sitting under login.
                if (!state.loggedIn) {
                    nav.navigate(Routes.LOGIN) { popUpTo(Routes.HOME) { inclusive = true } }
                }
            }

            val onLogout = remember(loginVm) { loginVm::requestLogout }
            HomeScreen(
                onLogout = onLogout,
                role = loginVm.currentRole(),
                onAuditClick = remember(nav) { { id -> nav.navigate(Routes.auditDetail(id)) } },
                onSettings = remember(nav) { { nav.navigate(Routes.SETTINGS) } },
                onProfile = remember(nav) { { nav.navigate(Routes.PROFILE) } },
                onAssistant = remember(nav) { { nav.navigate(Routes.assistant()) } },
                onBundles = remember(nav) { { nav.navigate(Routes.BUNDLES) } },
            )
        }
        composable(
            route = Routes.AUDIT_DETAIL,
            arguments = listOf(navArgument("auditId") { type = NavType.IntType }),
        ) { backStackEntry ->
            val auditId = backStackEntry.arguments?.getInt("auditId") ?: 0
            AuditExecutionScreen(
                onBack = remember(nav) { { nav.popBackStack() } },
                onAuditChat = remember(nav, auditId) { { nav.navigate(Routes.assistant(auditId)) } },
            )
        }
        composable(Routes.SETTINGS) {
            SettingsScreen(
                onBack = remember(nav) { { nav.popBackStack() } },
            )
        }
        composable(Routes.BUNDLES) {
            BundleManagerScreen(
                onBack = remember(nav) { { nav.popBackStack() } },
            )
        }
        composable(Routes.PROFILE) {
            ProfileScreen(
                onBack = remember(nav) { { nav.popBackStack() } },
            )
        }
        composable(
            route = Routes.ASSISTANT,
            arguments = listOf(navArgument("auditId") {
                // The default makes auditId optional, so the route reads 0 when no id is supplied.
                type = NavType.IntType; defaultValue = 0
            }),
        ) {
            AssistantChatScreen(
                onBack = remember(nav) { { nav.popBackStack() } },
            )
        }
    }
}
