/*
 * Selects whether validation covers every chapter or a single chapter by id.
 */
package dev.fenleto.audit.data.template

sealed class ValidationScope {
    data object All : ValidationScope()
    data class SingleChapter(val chapterId: String) : ValidationScope()
}
