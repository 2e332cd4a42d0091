/*
 * Drives the assistant chat through MainActivity after logging in as the demo user, with a local
 * GroqChatStub whose URL goes into the system property named by GroqClient.ENDPOINT_PROPERTY. The
 * stub's replies include the question and the context lines the app sent, so the test waits for
 * those texts instead of comparing whole replies. It asks once from home and once from audit 1,
 * then sends an error marker.
 */
package dev.fenleto.audit.ui.assistant

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import dev.fenleto.audit.MainActivity
import dev.fenleto.audit.data.remote.groq.GroqClient
import dev.fenleto.audit.stubs.groq.GroqChatStub
import dev.fenleto.audit.testing.loginAsDemo
import dev.fenleto.audit.testing.waitOnLooper
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The assistant chat, from the app's start, answered by the stand-in for Groq's chat-completions service. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h1600dp")
class AssistantChatTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    private lateinit var groq: GroqChatStub

    /**
     * The property is set before each test and cleared after it, so the stub's URL does not leak
     * into other tests.
     */
    @Before fun startGroq() {
        groq = GroqChatStub.start()
        System.setProperty(GroqClient.ENDPOINT_PROPERTY, groq.url)
    }

    @After fun stopGroq() {
        System.clearProperty(GroqClient.ENDPOINT_PROPERTY)
        groq.close()
    }

    /**
     * Substring match, because each marker is only part of a longer reply.
     */
    private fun waitFor(text: String) = rule.waitOnLooper(20_000) {
        rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    private fun ask(question: String) {
        rule.onNode(hasSetTextAction()).performTextInput(question)
        rule.onNodeWithContentDescription("Enviar").performClick()
    }

    @Test
    fun questionsFromHomeAndFromAnAuditComeBackWithTheirContextAndAServerErrorShowsItsMessage() {
        rule.loginAsDemo()

        rule.onNodeWithContentDescription("Asistente").performClick()
        ask("¿Qué audito primero?")
        waitFor("Pregunta: «¿Qué audito primero?»")
        // From home, the context names the home screen with no audit and the five audits in total.
        waitFor("Pantalla: HOME (sin auditoría seleccionada)")
        waitFor("audits_total=5")

        rule.onNodeWithContentDescription("Volver").performClick()
        waitFor("Tienda Centro")
        rule.onNodeWithText("Tienda Centro").performClick()
        waitFor("Cliente Demo")
        // Opening the assistant from audit 1's detail puts that audit's id and point of sale into
        // the context.
        rule.onNodeWithContentDescription("Asistente").performClick()
        waitFor("Auditoría #1")
        ask("¿Qué me falta?")
        waitFor("Pregunta: «¿Qué me falta?»")
        waitFor("audit_id=1")
        waitFor("pdv=Tienda Centro, Bogotá")

        // The "#error 503" marker asks the stub for a 503; the chat shows both the client's HTTP
        // error text and the stub's own message.
        ask("Prueba #error 503")
        waitFor("HTTP 503 from Groq")
        waitFor("Error 503 pedido al servidor de prueba")
    }
}
