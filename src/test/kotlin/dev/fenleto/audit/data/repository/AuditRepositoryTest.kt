/*
 * Runs AuditRepository and AnswerRepository against an in-memory Room database, with three kinds
 * of backend: DemoAuditApi, a delegating wrapper that edits an answer mid-upload, or a Retrofit
 * client pointed at MockWebServer. Each test calls the repositories in order, then reads the DAO
 * or the first value of a flow to check what was stored. The last test covers sync failures and
 * the messages they produce.
 */
package dev.fenleto.audit.data.repository

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import dev.fenleto.audit.data.local.db.AuditDatabase
import dev.fenleto.audit.data.remote.api.AuditApi
import dev.fenleto.audit.data.remote.api.DemoAuditApi
import dev.fenleto.audit.data.remote.dto.AnswersSubmitDto
import java.lang.reflect.Type
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import okhttp3.ResponseBody
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import retrofit2.Converter
import retrofit2.Retrofit

/** Home sync into Room, and starting and completing an audit with its chapter answers uploaded. */
@RunWith(AndroidJUnit4::class)
class AuditRepositoryTest {
    private val ctx = ApplicationProvider.getApplicationContext<Context>()
    /**
     * JUnit builds a new test instance per test method, so each test starts with an empty
     * database, which close() releases afterwards.
     */
    private val db = Room.inMemoryDatabaseBuilder(ctx, AuditDatabase::class.java).build()

    @After fun close() = db.close()

    @Test
    fun syncStoresAssignedAuditsAndStartCompleteKeepTheStartTime() = runBlocking {
        val repo = AuditRepository(DemoAuditApi(ctx, Json), db.auditDao())
        // The demo backend reports five assigned audits.
        assertEquals(SyncResult.Success(5), repo.syncAssigned())
        // observeAll's order comes from the repository or DAO, not from id order, and
        // observePending leaves out audit 3.
        assertEquals(listOf(1, 4, 2, 3, 5), repo.observeAll().first().map { it.id })
        assertEquals(listOf(1, 4, 2, 5), repo.observePending().first().map { it.id })

        assertEquals(true, repo.startAudit(1).isSuccess)
        val started = db.auditDao().get(1)!!
        assertEquals("in_progress", started.status)
        assertNotNull(started.startedAt)
        // A sync in between keeps the local start time.
        assertEquals(SyncResult.Success(5), repo.syncAssigned())
        assertEquals(true, repo.completeAudit(1, durationSecondsTotal = 60).isSuccess)
        val done = db.auditDao().get(1)!!
        // Pairs status and startedAt so one assertion checks both the completion and the unchanged
        // start time.
        assertEquals("completed" to started.startedAt, done.status to done.startedAt)
        assertNotNull(done.completedAt)
        // Audit 1 was one of four pending, so completing it leaves three.
        assertEquals(3, repo.pendingCount())
    }

    @Test
    fun anAnswerEditedWhileItsChapterUploadsStaysUnsynced() = runBlocking {
        val demo = DemoAuditApi(ctx, Json)
        // lateinit breaks the cycle: the wrapper API calls answers, and answers is built with that
        // API.
        lateinit var answers: AnswerRepository
        // Delegates every AuditApi call to the demo backend except submitAuditResponses, which
        // first rewrites q1 and then passes the upload through.
        val api = object : AuditApi by demo {
            override suspend fun submitAuditResponses(auditId: Int, body: AnswersSubmitDto): Map<String, Any> {
                answers.upsert(1, "c1", "q1", "text", "\"editado\"")
                return demo.submitAuditResponses(auditId, body)
            }
        }
        answers = AnswerRepository(db.answerDao(), api)
        answers.upsert(1, "c1", "q1", "text", "\"a\"")
        answers.upsert(1, "c1", "q2", "text", "\"b\"")
        assertEquals(true, answers.submitChapter(1, "c1").isSuccess)
        // q1 changed after the chapter upload began, so it must stay unsynced; q2 was untouched
        // and is marked synced.
        assertEquals(mapOf("q1" to false, "q2" to true), answers.list(1).associate { it.questionId to it.synced })
    }

    @Test
    fun syncFailuresGiveServerOrConnectionMessages() = runBlocking {
        val server = MockWebServer()
        server.enqueue(MockResponse().setResponseCode(500))
        // Gives Retrofit a converter for the API's return types that errors if a body is ever
        // parsed; neither failing call below should reach it.
        val noBody = object : Converter.Factory() {
            override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit) =
                Converter<ResponseBody, Any> { error("no body expected") }
        }
        val api = Retrofit.Builder().baseUrl(server.url("/")).addConverterFactory(noBody).build().create(AuditApi::class.java)
        val repo = AuditRepository(api, db.auditDao())

        // An HTTP 500 gives a Failure carrying the status code; after shutdown the request cannot
        // connect and the message becomes the no-connection text.
        assertEquals(SyncResult.Failure("Error servidor (500)"), repo.syncAssigned())
        server.shutdown()
        assertEquals(SyncResult.Failure("Sin conexión"), repo.syncAssigned())
        // Neither failed sync stored any audit, so nothing is pending.
        assertEquals(0, repo.pendingCount())
    }
}
