package dev.fenleto.audit.data.photos

/**
 * Ubicacion de una foto dentro de una pregunta: celda de matriz, posicion en
 * una serie, o desconocida.
 */
sealed class PhotoLocation {
    /**
     * x and y identify a cell in the question's matrix; no range is enforced here.
     */
    data class Matrix(val questionId: String, val x: Int, val y: Int) : PhotoLocation()
    data class Series(val questionId: String, val index: Int) : PhotoLocation()
    /**
     * Used when the photo cannot be tied to a matrix cell or series position.
     */
    data object Unknown : PhotoLocation()
}
