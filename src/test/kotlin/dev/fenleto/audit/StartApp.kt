package dev.fenleto.audit

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import dev.fenleto.audit.data.remote.groq.GroqClient
import dev.fenleto.audit.stubs.groq.GroqChatStub
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The app's start: runs MainActivity under Robolectric (the host), lets it settle, prints the texts on screen and
 * saves a screenshot to target/start.png. Run it with `mvn -B -q test -Dtest=StartApp`; its name keeps it out of
 * the normal test run (surefire's default includes). The Android Keystore stand-in is registered before the app
 * starts, as for every Robolectric test, by testing/AndroidKeyStoreStubPlugin. The stand-in for Groq's
 * chat-completions service (stubs/dev/fenleto/audit/stubs/groq) runs while the app does, and GroqClient's endpoint
 * property points at it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        // The assistant chat is answered by the stand-in for Groq's chat-completions service on this machine.
        val groq = GroqChatStub.start()
        // The property is set before the activity is built, so the endpoint is already in place
        // when the app starts.
        System.setProperty(GroqClient.ENDPOINT_PROPERTY, groq.url)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val decor = controller.get().window.decorView
        // Let the first frames, coroutines and background loads settle: main looper in small clock steps, with real
        // time between them for work on other threads.
        repeat(20) {
            // Twenty rounds give 2 s of looper clock (20 × 100 ms) and about 1 s of real time (20
            // × 50 ms) for other threads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }

        println("== Texts on screen ==")
        texts(decor).forEach { println(it) }

        val png = File("target/start.png")
        png.parentFile.mkdirs()
        // The size comes from the decor view laid out by setup(). createBitmap rejects a zero
        // width or height.
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== Screenshot: ${png.absolutePath} (${bitmap.width}x${bitmap.height}) ==")
        groq.close()
    }

    /** Texts of the plain views and, for Compose roots, of the merged semantics nodes, in screen order. */
    private fun texts(view: View): List<String> = when {
        // A hidden view contributes nothing, and neither do its children.
        !view.isShown -> emptyList()
        // This check comes before the ViewGroup branch, so a Compose host is read through its
        // semantics tree and not through its child views.
        view is ViewRootForTest -> semanticsTexts(view.semanticsOwner.rootSemanticsNode)
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun semanticsTexts(node: SemanticsNode): List<String> {
        val c = node.config
        val own = listOfNotNull(
            c.getOrNull(SemanticsProperties.EditableText)?.text,
            c.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text },
            c.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")?.let { "[$it]" },
        ).filter { it.isNotBlank() }
        // Each node gives at most one line, with its parts joined by " | ". A node with no text
        // adds no line, but its children are still walked.
        val line = if (own.isEmpty()) emptyList() else listOf(own.joinToString(" | "))
        return line + node.children.flatMap { semanticsTexts(it) }
    }
}
