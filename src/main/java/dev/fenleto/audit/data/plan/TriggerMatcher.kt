/*
 * Decides whether a processing rule fires for an event. The trigger's event name must equal the
 * event's name. Then each non-null field of the optional match condition must equal the same field
 * on the event.
 */
package dev.fenleto.audit.data.plan

/**
 * Evaluates whether a processing rule's trigger condition matches a given event.
 *
 * Match conditions are checked at runtime against the event fields.
 */
object TriggerMatcher {
    fun matches(rule: ProcessingRuleDto, event: AuditEvent): Boolean {
        // Check event type
        if (rule.trigger.event != event.name) return false

        // Check match conditions
        val match = rule.trigger.match
        // Without a match block, a matching event name is enough.
        if (match == null) return true

        // question_id match
        if (match.questionId != null) {
            // Event kinds with no question id give null, so a question_id condition rejects them,
            // such as ChapterEntered.
            val eventQuestionId = when (event) {
                is AuditEvent.AnswerChanged -> event.questionId
                is AuditEvent.QuestionAnswered -> event.questionId
                is AuditEvent.PhotoCaptured -> event.questionId
                is AuditEvent.AudioRecorded -> event.questionId
                else -> null
            }
            if (eventQuestionId != match.questionId) return false
        }

        // chapter_id match
        if (match.chapterId != null) {
            // AudioRecorded falls to null here, so any chapter_id condition rejects it.
            val eventChapterId = when (event) {
                is AuditEvent.ChapterEntered -> event.chapterId
                is AuditEvent.ChapterExited -> event.chapterId
                is AuditEvent.AnswerChanged -> event.chapterId
                is AuditEvent.QuestionAnswered -> event.chapterId
                is AuditEvent.PhotoCaptured -> event.chapterId
                else -> null
            }
            if (eventChapterId != match.chapterId) return false
        }

        // content_subtype match
        if (match.contentSubtype != null) {
            // Only PhotoCaptured and AnswerChanged can satisfy a content_subtype condition.
            val eventSubtype = when (event) {
                is AuditEvent.PhotoCaptured -> event.contentSubtype
                is AuditEvent.AnswerChanged -> event.contentSubtype
                else -> null
            }
            if (eventSubtype != match.contentSubtype) return false
        }

        // Set conditions combine with AND, and every one has matched here.
        return true
    }
}
