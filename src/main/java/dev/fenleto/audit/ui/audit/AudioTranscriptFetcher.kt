/*
 * Waits for the transcript of an uploaded audio note and, once it appears, saves it as the
 * question's answer. The saved answer also holds the local file path, the duration and the upload
 * response's key, URL and id. run checks the audit detail through the view model at most twice,
 * each time after a fixed delay.
 */
package dev.fenleto.audit.ui.audit

import dev.fenleto.audit.data.remote.dto.AudioNoteUploadResponseDto
import dev.fenleto.audit.data.remote.dto.QuestionDto
import dev.fenleto.audit.data.template.AnswerCodec

import java.io.File

import kotlinx.coroutines.delay

internal class AudioTranscriptFetcher(
    private val viewModel: AuditExecutionViewModel,
    private val question: QuestionDto,
    private val file: File,
    private val durationSec: Int,
    private val resp: AudioNoteUploadResponseDto,
) {
    suspend fun run() {
        // Poll the audit detail after each wait until the note's transcript shows up
        val backoffs = listOf(5_000L, 12_000L)
        // The delays add up, so the checks happen about 5 s and 17 s after run starts. If neither
        // check finds a transcript, run returns and the answer stays unchanged.
        for (wait in backoffs) {
            delay(wait)
            // A failed fetch is not reported and still uses up that attempt.
            val result = runCatching { viewModel.audits.fetchDetail(viewModel.auditId) }
            if (result.isSuccess) {
                val detail = result.getOrThrow()
                // Only the first note whose questionId matches this question is read.
                val note = detail.audioNotes.firstOrNull { it.questionId == question.id }
                val transcript = note?.transcript
                if (!transcript.isNullOrBlank()) {
                    viewModel.setAnswer(
                        question,
                        AnswerCodec.encodeAudio(
                            filePath = file.absolutePath,
                            durationSec = durationSec,
                            transcript = transcript,
                            r2Key = resp.r2Key,
                            publicUrl = resp.publicUrl,
                            remoteId = resp.id,
                        ),
                    )
                    viewModel.analytics.event("audio_note.transcript_received", mapOf("len" to transcript.length))
                    return
                }
            }
        }
    }
}
