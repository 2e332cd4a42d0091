package dev.fenleto.audit.ui.photos

/**
 * One cell of a photo layout: the photo's address and name plus where it sits,
 * either in a fixed matrix ([PhotoPosition.Matrix]) or in a series ([PhotoPosition.Series]).
 */
data class PhotoCell(
    val url: String?,
    val originalName: String?,
    val position: PhotoPosition,
    /** Server-assigned photo id; null when not known. */
    val remoteId: Int? = null,
)
