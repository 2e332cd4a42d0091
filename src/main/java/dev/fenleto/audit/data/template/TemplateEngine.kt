/*
 * Applies a survey template to a set of answers and photo counts, both keyed by question id. A
 * question's dependsOn rule decides whether it is visible, and its type decides whether it counts
 * as answered. Validation errors and completion counts are built from those two checks. Validation
 * only runs when the template's strict setting is on.
 */
package dev.fenleto.audit.data.template

import dev.fenleto.audit.data.remote.dto.ChapterDto
import dev.fenleto.audit.data.remote.dto.QuestionDto
import dev.fenleto.audit.data.remote.dto.SurveyTemplateDto

class TemplateEngine(val template: SurveyTemplateDto) {

    fun visibleQuestions(
        answers: Map<String, String?>,
    ): List<Pair<ChapterDto, QuestionDto>> {
        return template.chapters.flatMap { chapter ->
            chapter.questions.filter { q -> isVisible(q, answers) }.map { chapter to it }
        }
    }

    fun isVisible(question: QuestionDto, answers: Map<String, String?>): Boolean {
        // A question with no dependency is always visible; otherwise visibility is decided from
        // the parent question's answer, which may be absent and then arrives as null.
        val dep = question.dependsOn ?: return true
        val parentAnswer = answers[dep.questionId]
        return AnswerCodec.matchesDependency(parentAnswer, dep.value, dep.op)
    }

    fun allVisibleQuestions(answers: Map<String, String?>): List<QuestionDto> =
        visibleQuestions(answers).map { it.second }

    fun chapterOf(questionId: String): ChapterDto? =
        template.chapters.firstOrNull { ch -> ch.questions.any { it.id == questionId } }

    fun questionById(id: String): QuestionDto? = template.chapters
        .firstNotNullOfOrNull { ch -> ch.questions.firstOrNull { it.id == id } }

    /**
     * A "photos" question needs at least minPhotos photos, defaulting to 1, and a missing count is
     * treated as 0. For example, minPhotos 3 with 2 photos leaves the question unanswered.
     */
    fun isAnswered(
        question: QuestionDto,
        answers: Map<String, String?>,
        photoCounts: Map<String, Int>,
    ): Boolean = when (question.type) {
        "photos" -> (photoCounts[question.id] ?: 0) >= (question.minPhotos ?: 1)
        // Barcode questions reuse minPhotos as the minimum number of scanned codes.
        "barcode_scan" -> AnswerCodec.decodeBarcodes(answers[question.id]).size >= (question.minPhotos ?: 1)
        "photo" -> (photoCounts[question.id] ?: 0) >= 1
        "audio_note" -> AnswerCodec.decodeAudio(answers[question.id]) != null
        else -> AnswerCodec.isNonEmpty(answers[question.id])
    }

    fun validate(
        answers: Map<String, String?>,
        photoCounts: Map<String, Int> = emptyMap(),
        scope: ValidationScope = ValidationScope.All,
    ): ValidationResult {
        // When validation is not strict, every input is reported as valid.
        if (!template.settings.validationStrict) {
            return ValidationResult(emptyMap(), emptyList())
        }
        // An unknown chapter id yields no chapters, so the result has no errors and is valid.
        val chapters = when (scope) {
            ValidationScope.All -> template.chapters
            is ValidationScope.SingleChapter ->
                listOfNotNull(template.chapters.firstOrNull { it.id == scope.chapterId })
        }
        val errors = mutableMapOf<String, String>()
        val missing = mutableListOf<QuestionDto>()
        for (ch in chapters) {
            for (q in ch.questions) {
                // Hidden required questions are skipped, so answers that hide a branch also drop
                // that branch's requirements.
                if (q.required && isVisible(q, answers)) {
                    if (!isAnswered(q, answers, photoCounts)) {
                        errors[q.id] = "Requerido"
                        missing += q
                    }
                }
            }
        }
        return ValidationResult(errors, missing)
    }

    fun completionStats(
        answers: Map<String, String?>,
        photoCounts: Map<String, Int>,
    ): CompletionStats {
        // The total counts only visible questions, required or not, and does not depend on the
        // strict setting.
        val visible = allVisibleQuestions(answers)
        val done = visible.count { isAnswered(it, answers, photoCounts) }
        return CompletionStats(done, visible.size)
    }
}
