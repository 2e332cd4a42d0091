package dev.fenleto.audit.data.photos

/**
 * PhotoNaming — the convention that embeds a photo's position in its filename.
 *
 * Matrix is questionId × grid coordinates, Series is questionId × sequence order.
 */
object PhotoNaming {

    /**
     * Matrix is tried before Series, so a name fitting both parses as Matrix. The lazy questionId
     * group stops at the first suffix that fits.
     */
    private val MATRIX_REGEX = Regex("(.+?)_x(\\d+)_y(\\d+)_(\\d+)\\.\\w+")
    private val SERIES_REGEX = Regex("(.+?)_idx(\\d+)_(\\d+)\\.\\w+")

    /** Series form (q01_idx003_1234.jpg). idx is zero-padded to 3 digits. */
    fun series(questionId: String, index: Int, ts: Long = System.currentTimeMillis()): String =
        "${questionId}_idx${index.toString().padStart(3, '0')}_$ts.jpg"

    /** Matrix form (q01_x04_y02_1234.jpg). */
    fun matrix(questionId: String, x: Int, y: Int, ts: Long = System.currentTimeMillis()): String =
        "${questionId}_x${x.toString().padStart(2, '0')}_y${y.toString().padStart(2, '0')}_$ts.jpg"

    /** Restores the position from a filename; Unknown when it fits neither form. */
    fun parse(name: String?): PhotoLocation {
        if (name == null) return PhotoLocation.Unknown
        // matchEntire requires the whole name to match, so extra text makes the result Unknown.
        MATRIX_REGEX.matchEntire(name)?.let { m ->
            val (qid, x, y, _) = m.destructured
            // Digit-only groups make toInt safe until a value overflows Int, e.g. "x04" gives 4.
            return PhotoLocation.Matrix(qid, x.toInt(), y.toInt())
        }
        SERIES_REGEX.matchEntire(name)?.let { m ->
            val (qid, idx, _) = m.destructured
            return PhotoLocation.Series(qid, idx.toInt())
        }
        return PhotoLocation.Unknown
    }
}
