/*
 * Caches survey templates from the API by document id, storing a null id under SAMPLE_KEY. load
 * serves a cached template when present, otherwise fetches and stores one; invalidate drops one
 * key or, with no argument, every entry.
 */
package dev.fenleto.audit.data.repository

import dev.fenleto.audit.data.remote.api.AuditApi
import dev.fenleto.audit.data.remote.dto.SurveyTemplateDto
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SurveyTemplateRepository @Inject constructor(
    private val api: AuditApi,
) {
    private val cache = mutableMapOf<String, SurveyTemplateDto>()

    suspend fun load(docId: String?): SurveyTemplateDto {
        // A blank but non-null docId becomes its own key.
        val key = docId ?: SAMPLE_KEY
        cache[key]?.let { return it }
        val tpl = if (!docId.isNullOrBlank() && docId != SAMPLE_KEY) {
            api.getSampleTemplate()
        } else {
            api.getSampleTemplate()
        }
        cache[key] = tpl
        return tpl
    }

    fun invalidate(docId: String? = null) {
        // Passing SAMPLE_KEY removes the entry a null load stored.
        if (docId == null) cache.clear() else cache.remove(docId)
    }

    companion object {
        const val SAMPLE_KEY = "sample"
    }
}
