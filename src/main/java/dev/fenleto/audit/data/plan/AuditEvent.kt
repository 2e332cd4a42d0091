/*
 * Defines the closed set of audit events: start and finish, geofence entry and exit, chapter
 * moves, answers, media captures and sync status. Each carries a string name and, where relevant,
 * ids, a JSON answer value or a file.
 */
package dev.fenleto.audit.data.plan

import java.io.File
import kotlinx.serialization.json.JsonElement

/**
 * Being sealed, every subclass is declared here, so a `when` over AuditEvent can be exhaustive
 * without an else branch.
 */
sealed class AuditEvent {
    /**
     * Each subclass takes this as a constructor parameter with a default, so it joins equals,
     * hashCode and copy, and a caller may pass another name.
     */
    abstract val name: String

    data class AuditStarted(override val name: String = "audit.started") : AuditEvent()

    data class AuditCompleted(override val name: String = "audit.completed") : AuditEvent()

    data class GeoEnteredRadius(override val name: String = "geo.entered_radius") : AuditEvent()

    data class GeoExitedRadius(override val name: String = "geo.exited_radius") : AuditEvent()

    data class ChapterEntered(
        val chapterId: String,
        override val name: String = "chapter.entered",
    ) : AuditEvent()

    data class ChapterExited(
        val chapterId: String,
        override val name: String = "chapter.exited",
    ) : AuditEvent()

    /**
     * The chapter id and value are nullable, so an answer can be recorded with neither.
     */
    data class QuestionAnswered(
        val questionId: String,
        val chapterId: String?,
        val value: JsonElement?,
        override val name: String = "question.answered",
    ) : AuditEvent()

    data class AnswerChanged(
        val questionId: String,
        val chapterId: String?,
        val value: JsonElement?,
        val contentSubtype: String? = null,
        override val name: String = "answer.changed",
    ) : AuditEvent()

    /**
     * Equality on File compares paths, not file contents.
     */
    data class PhotoCaptured(
        val photo: File,
        val questionId: String?,
        val chapterId: String?,
        val contentSubtype: String? = null,
        override val name: String = "photo.captured",
    ) : AuditEvent()

    data class AudioRecorded(
        val audio: File,
        val questionId: String?,
        override val name: String = "audio.recorded",
    ) : AuditEvent()

    data class SyncStarted(override val name: String = "sync.started") : AuditEvent()

    /**
     * The reason has no default, so it must always be supplied.
     */
    data class SyncFailed(
        val reason: String,
        override val name: String = "sync.failed",
    ) : AuditEvent()
}
