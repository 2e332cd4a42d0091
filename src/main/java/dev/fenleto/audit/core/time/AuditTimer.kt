/*
 * Measures wall-clock time for a whole audit and for each chapter, using the injectable now clock.
 * At most one chapter is open at a time. Entering a chapter or pausing adds the open interval to
 * that chapter's running total in milliseconds.
 */
package dev.fenleto.audit.core.time

// Tracks the audit-level clock plus one per-chapter clock that accumulates time
// per chapter id. The clock is in-memory only.
class AuditTimer(
    private val now: () -> Long = { System.currentTimeMillis() },
) {
    private var auditStartMs: Long? = null
    private var currentChapterId: String? = null
    private var currentChapterStartMs: Long? = null
    private val chapterAccum = mutableMapOf<String, Long>()

    fun startAudit() {
        // Repeated calls keep the first start time; only reset clears it.
        if (auditStartMs == null) auditStartMs = now()
    }

    fun enterChapter(chapterId: String) {
        // The previous chapter's time is flushed first so it is not lost. Re-entering the same
        // chapter closes its interval and opens a new one.
        flushCurrent()
        currentChapterId = chapterId
        currentChapterStartMs = now()
    }

    fun pauseChapter() {
        flushCurrent()
        currentChapterId = null
        currentChapterStartMs = null
    }

    private fun flushCurrent() {
        // When no chapter is open, flushing does nothing.
        val id = currentChapterId ?: return
        currentChapterStartMs?.let { start ->
            val delta = now() - start
            chapterAccum[id] = (chapterAccum[id] ?: 0L) + delta
        }
    }

    fun totalSeconds(): Long =
        auditStartMs?.let { (now() - it) / 1000 } ?: 0L

    fun chapterSecondsSnapshot(): Map<String, Long> {
        // Stored totals and the live interval are truncated to seconds separately. For example,
        // 1500 ms stored plus 1700 ms live gives 1 + 1 = 2 seconds, not 3.
        val snapshot = chapterAccum.mapValues { it.value / 1000 }.toMutableMap()
        val id = currentChapterId
        val start = currentChapterStartMs
        if (id != null && start != null) {
            val live = (now() - start) / 1000
            snapshot[id] = (snapshot[id] ?: 0L) + live
        }
        return snapshot
    }

    fun reset() {
        auditStartMs = null
        currentChapterId = null
        currentChapterStartMs = null
        chapterAccum.clear()
    }
}
