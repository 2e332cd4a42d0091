package dev.fenleto.audit.data.photos

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File

/**
 * dHash (difference hash) sobre Bitmap minificado. Detecta fotos similares
 * aunque difieran levemente:
 *
 *   1. Resize a 9x8 px en escala de grises.
 *   2. Para cada fila, comparar pixel[i] vs pixel[i+1]. Si es mayor, bit=1.
 *   3. 64 bits → ULong (16 hex).
 *
 * Dos hashes son "similares" si su distancia de Hamming es <= umbral.
 */
object HashCalculator {

    /** Decodifica PARCIAL y devuelve dHash hex. Null si el file no es bitmap decodable. */
    fun dhash(file: File): String? {
        val src = decodeDownsampled(file) ?: return null
        return try {
            dhash(src)
        } finally {
            // Recycled even if hashing throws, since the decoded source is owned here.
            src.recycle()
        }
    }

    /**
     * Produces 8 rows x 8 comparisons = 64 bits; bit index is row*8+col, so bit 0 compares the
     * first two pixels of the top row.
     */
    fun dhash(source: Bitmap): String {
        val w = 9
        val h = 8
        // 9 columns are needed because each row yields 8 left/right comparisons.
        val scaled = Bitmap.createScaledBitmap(source, w, h, true)
        val pixels = IntArray(w * h)
        scaled.getPixels(pixels, 0, w, 0, 0, w, h)
        // Pixels are already copied into the array, so the scaled bitmap can be freed before the
        // loop.
        scaled.recycle()

        // Convertir a grises.
        val gray = IntArray(pixels.size) { i ->
            val c = pixels[i]
            val r = (c shr 16) and 0xFF
            val g = (c shr 8) and 0xFF
            val b = c and 0xFF
            (r * 299 + g * 587 + b * 114) / 1000
        }

        // Comparar adyacentes en cada fila.
        var hash = 0L
        var bit = 0
        for (row in 0 until h) {
            for (col in 0 until w - 1) {
                val left = gray[row * w + col]
                val right = gray[row * w + col + 1]
                // Equal neighbours give 0, so a flat image hashes to all zeros.
                if (right > left) hash = hash or (1L shl bit)
                bit++
            }
        }
        // Padding keeps every hash 16 chars, which hammingDistance relies on; e.g. a hash of 0xff
        // becomes "00000000000000ff".
        return hash.toULong().toString(16).padStart(16, '0')
    }

    /** Distancia de Hamming. Int.MAX_VALUE si los hashes tienen distinto largo. */
    fun hammingDistance(a: String, b: String): Int {
        // Hashes of different lengths are treated as never similar rather than compared.
        if (a.length != b.length) return Int.MAX_VALUE
        val aBits = a.toULong(16)
        val bBits = b.toULong(16)
        return (aBits xor bBits).countOneBits()
    }

    private fun decodeDownsampled(file: File): Bitmap? {
        // BitmapFactory.Options.inSampleSize = 4 reduce memoria a 1/16 sin perder
        // suficiente detalle para dHash 9x8 final.
        val opts = BitmapFactory.Options().apply { inSampleSize = 4 }
        return BitmapFactory.decodeFile(file.absolutePath, opts)
    }
}
