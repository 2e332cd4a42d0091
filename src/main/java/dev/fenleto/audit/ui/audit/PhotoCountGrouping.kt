package dev.fenleto.audit.ui.audit

import dev.fenleto.audit.data.remote.dto.PhotoDto

import kotlin.collections.Grouping

/**
 * Groups photos by question id for Grouping operations such as eachCount. Photos with no question
 * id share one key.
 */
internal class PhotoCountGrouping(private val source: Iterable<PhotoDto>) : Grouping<PhotoDto, String> {
    override fun sourceIterator(): Iterator<PhotoDto> = source.iterator()
    override fun keyOf(element: PhotoDto): String = element.questionId ?: ""
}
