package dev.fenleto.audit.ui.photos

/**
 * Where a [PhotoCell] sits: a fixed x/y slot in a matrix or an index in a series.
 */
sealed class PhotoPosition {
    /**
     * A matrix slot is addressed by x and y together.
     */
    data class Matrix(val x: Int, val y: Int) : PhotoPosition()
    /**
     * A series slot is addressed by a single index.
     */
    data class Series(val index: Int) : PhotoPosition()
}
