package dev.fenleto.audit.data.photos

import java.util.LinkedHashMap
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Cache en memoria de los dHash recientes por auditoria, para comparar una foto
 * nueva contra las anteriores del mismo audit.
 *
 * No es persistente: un restart de la app la resetea.
 */
@Singleton
class PhotoHashCache @Inject constructor() {

    companion object {
        /** Maximo de hashes guardados por audit; los mas antiguos se descartan primero. */
        private const val MAX_PER_AUDIT = 50
    }

    /** auditId → ArrayDeque<hash> en orden de insercion (más reciente last). */
    private val perAudit = LinkedHashMap<Int, ArrayDeque<String>>()

    @Synchronized
    fun add(auditId: Int, hash: String) {
        val list = perAudit.getOrPut(auditId) { ArrayDeque() }
        list.addLast(hash)
        // Trims from the front so only the newest 50 hashes remain for that audit.
        while (list.size > MAX_PER_AUDIT) list.removeFirst()
    }

    @Synchronized
    fun recent(auditId: Int): List<String> = perAudit[auditId]?.toList() ?: emptyList()

    @Synchronized
    fun clear(auditId: Int) { perAudit.remove(auditId) }
}
