/*
 * Drives the whole app through its Compose UI from MainActivity's own launch: login, the home
 * list's filters, search and sync, logout, feature overrides in settings, a password change, the
 * bundles and assistant screens, and a full audit run. After each action, a test waits for text to
 * appear or disappear rather than asserting at once, because loads and state changes land
 * asynchronously. waitUntil polls through waitOnLooper with a limit of 20_000. Most tests begin
 * with loginAsDemo. The logout test reads persisted state directly, through the token store and a
 * Room database opened on the app's own file.
 */
package dev.fenleto.audit

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import dev.fenleto.audit.data.local.db.AuditDatabase
import dev.fenleto.audit.data.prefs.EncryptedTokenStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import dev.fenleto.audit.testing.loginAsDemo
import dev.fenleto.audit.testing.waitOnLooper
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** From the app's own start: MainActivity with Hilt, DemoAuditApi behind it. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h1600dp")
class AppFlowTest {
    /**
     * Launches MainActivity for each test. rule.activity is later used to read and answer the
     * permission request.
     */
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    /**
     * The application context lets the tests build their own EncryptedTokenStore and Room database
     * over the app's storage.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Counts every node whose text matches, fully or, with substring, in part. Zero means absent,
     * so one helper serves both checks for existence and checks for absence.
     */
    private fun count(text: String, substring: Boolean = false) =
        rule.onAllNodesWithText(text, substring).fetchSemanticsNodes().size

    /**
     * Each wait hands its condition to waitOnLooper, which rechecks it against the rule with a
     * limit of 20_000.
     */
    private fun waitUntil(done: () -> Boolean) = rule.waitOnLooper(20_000, done)

    /**
     * Done as soon as at least one node shows the text.
     */
    private fun waitFor(text: String, substring: Boolean = false) = waitUntil { count(text, substring) > 0 }

    @Test
    fun startsOnLoginShowsTheEmptyFieldErrorAndLogsIn() {
        // With no session, the app opens on the login prompt.
        waitFor("Inicia sesión para ver tus auditorías")
        rule.onNodeWithText("Usuario").performTextInput("demo")
        rule.onNodeWithText("Ingresar").performClick()
        // Only the user was typed, so the empty-field error appears and the screen stays on login.
        waitFor("Usuario y contraseña son requeridos")
        rule.onNodeWithText("Contraseña").performTextInput("demo1234")
        rule.onNodeWithText("Ingresar").performClick()
        // The role line appears only once login has succeeded and home has loaded.
        waitFor("Rol: auditor")
        rule.onNodeWithText("Auditorías").assertExists()
    }

    @Test
    fun homeListsFiltersSearchesAndSyncs() {
        rule.loginAsDemo()
        // The sync counter appears once the first sync has finished, so the list is filled before
        // the filters are used.
        waitFor("5 sincronizadas")
        rule.onNodeWithText("Completadas").performClick()
        // The completed filter drops Tienda Centro but keeps exactly one Express Plaza Sur.
        waitUntil { count("Tienda Centro") == 0 }
        assertEquals(1, count("Express Plaza Sur"))
        rule.onNodeWithText("Todas").performClick()
        // onNode needs exactly one match, so home has a single editable field here, the search
        // box.
        rule.onNode(hasSetTextAction()).performTextInput("medellín")
        // Both conditions are waited for together, because the search filters asynchronously:
        // "medellín" keeps only Supermercado Norte of the two.
        waitUntil { count("Supermercado Norte") == 1 && count("Express Plaza Sur") == 0 }
        rule.onNodeWithContentDescription("Sincronizar").performClick()
        // A manual sync through the toolbar icon ends with the same count of 5.
        waitFor("5 sincronizadas")
    }

    @Test
    fun logoutConfirmsThenClearsTheSessionAndReturnsToLogin() {
        rule.loginAsDemo()
        rule.onNodeWithContentDescription("Cerrar sesión").performClick()
        // The confirmation text warns that local audits and the pending upload queue will be
        // deleted.
        waitFor("Se borrarán las auditorías locales y la cola de subidas pendientes.")
        // The toolbar icon carries this text only as a content description. Requiring text plus a
        // click action picks the dialog's confirm button.
        rule.onNode(hasText("Cerrar sesión") and hasClickAction()).performClick()
        waitFor("Ingresar")
        // A new store over the same context sees the session as gone.
        assertFalse(EncryptedTokenStore(app).isLoggedIn)
        // Opens "audit.db", the file name the app's database uses. Audit 1 reading null shows that
        // the local audits were cleared.
        val db = Room.databaseBuilder(app, AuditDatabase::class.java, "audit.db").build()
        assertNull(runBlocking { db.auditDao().get(1) })
        // The test's own instance is closed so that it does not stay open after the check.
        db.close()
    }

    @Test
    fun settingsSetsAndClearsAFeatureOverride() {
        rule.loginAsDemo()
        rule.onNodeWithContentDescription("Ajustes").performClick()
        // Settings lists features with their source. "según plantilla" marks values that come from
        // the template.
        waitFor("según plantilla", substring = true)
        // The first toggle starts on, from the template. Clicking it writes a local override that
        // turns it off.
        rule.onAllNodes(isToggleable())[0].assertIsOn().performClick()
        waitFor("Inactiva · override local", substring = true)
        rule.onAllNodes(isToggleable())[0].assertIsOff()
        // Restablecer removes the override, so the label loses "override local" and the toggle is
        // back on.
        rule.onNodeWithText("Restablecer").performClick()
        waitUntil { count("override local", substring = true) == 0 }
        rule.onAllNodes(isToggleable())[0].assertIsOn()
    }

    @Test
    fun profileRefusesAShortPasswordAndAcceptsAValidChange() {
        rule.loginAsDemo()
        rule.onNodeWithContentDescription("Perfil").performClick()
        waitFor("Demo User")
        rule.onNodeWithText("Contraseña actual").performTextInput("demo1234")
        rule.onNodeWithText("Nueva contraseña").performTextInput("corta")
        rule.onNodeWithText("Confirmar contraseña").performTextInput("corta")
        rule.onNode(hasText("Cambiar contraseña") and hasClickAction()).performClick()
        // "corta" has 5 characters, below the 8-character minimum, so the change is refused before
        // anything is sent.
        waitFor("Mínimo 8 caracteres")
        // Replacement rather than input, so the new value does not get appended to "corta".
        rule.onNodeWithText("Nueva contraseña").performTextReplacement("clave-nueva-9")
        rule.onNodeWithText("Confirmar contraseña").performTextReplacement("clave-nueva-9")
        rule.onNode(hasText("Cambiar contraseña") and hasClickAction()).performClick()
        waitFor("Contraseña actualizada")
    }

    @Test
    fun bundlesShowThePlansBundlesAndTheAssistantOpens() {
        rule.loginAsDemo()
        rule.onNodeWithContentDescription("Modelos descargables").performClick()
        // The demo plan's remote bundle comes first, its asset bundles after it.
        waitFor("Análisis de góndola")
        // The plan's remote bundle has not been fetched yet.
        rule.onNodeWithText("No descargado").assertExists()
        rule.onNodeWithContentDescription("Volver").performClick()
        // Volver leads back to home, recognised by one of its audits.
        waitFor("Tienda Centro")
        rule.onNodeWithContentDescription("Asistente").performClick()
        waitFor("Pregunta lo que necesites sobre tus auditorías.")
        rule.onNodeWithText("Escribe tu pregunta…").assertExists()
    }

    @Test
    fun runsAnAuditFromStartToCompletion() {
        // Robolectric's shadow of the location manager, with the GPS provider turned on.
        val lm = shadowOf(app.getSystemService(LocationManager::class.java))
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // A fresh last fix at the plan's geo gate: getCurrentLocation answers with it at once.
        lm.setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            // These coordinates come back later on screen with six decimals, as "4.609700,
            // -74.081700".
            latitude = 4.6097; longitude = -74.0817; accuracy = 5f
            // Wall-clock time and elapsed-realtime are set to now, so the fix counts as fresh.
            time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
        rule.loginAsDemo()
        rule.onNodeWithText("Tienda Centro").performClick()
        waitFor("Iniciar auditoría")
        // Location denied for good: nothing starts while the request is open; its answer, which
        // leaves the status as it was, starts the audit without GPS.
        rule.onNodeWithText("Iniciar auditoría").performClick()
        // Advances the main looper one second and lets Compose settle, so the permission request
        // has been issued before it is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        rule.waitForIdle()
        // The shadow activity records the request code and the permissions asked for, which the
        // denial below must echo.
        val request = shadowOf(rule.activity).lastRequestedPermission
        // While the request is open, the start button is still shown and no "Iniciando…" state has
        // begun.
        assertEquals(listOf(1, 0), listOf(count("Iniciar auditoría"), count("Iniciando…")))
        // Every requested permission gets a denial.
        val denied = IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED }
        // Delivered on the UI thread, as the system would deliver it.
        rule.runOnUiThread { rule.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied) }
        // Both labels gone means the audit started anyway and moved on to its questions.
        waitUntil { count("Iniciar auditoría") == 0 && count("Iniciando…") == 0 }
        // Granted later in the settings, the location question captures the fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        rule.onNodeWithText("Capturar ubicación").performClick()
        waitFor("4.609700, -74.081700")

        // Chapter 1: the contact is answered, the required address left empty.
        rule.onAllNodes(hasSetTextAction())[0].performTextInput("Ana Pérez")
        // The count before is kept because some "Requerido" labels may already be showing. One
        // more after Siguiente shows the empty address was refused.
        val requiredBefore = count("Requerido")
        rule.onNodeWithText("Siguiente").performClick()
        waitUntil { count("Requerido") == requiredBefore + 1 }
        rule.onNodeWithText("Capítulo 1 de 3").assertExists()
        // The second field is the required address. Filling it lets Siguiente move to chapter 2.
        rule.onAllNodes(hasSetTextAction())[1].performTextInput("Calle 10 # 5-20")
        rule.onNodeWithText("Siguiente").performClick()
        waitFor("Capítulo 2 de 3")

        // Chapter 2: the toggle and a single choice.
        rule.onNodeWithText("No").performClick()
        rule.onNodeWithText("Entrada").performClick()
        rule.onNodeWithText("Siguiente").performClick()
        waitFor("Capítulo 3 de 3")

        // On the last chapter, Completar ends the audit. The result screen shows a duration and
        // the completion message.
        rule.onNodeWithText("Completar").performClick()
        waitFor("Duración:", substring = true)
        waitFor("Auditoría completada")
    }
}
