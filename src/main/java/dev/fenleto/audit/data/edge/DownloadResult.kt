/*
 * Reports a download's outcome: the two success cases carry a file, while the three failure cases
 * fix file to null, so a non-null file means success.
 */
package dev.fenleto.audit.data.edge

import java.io.File

sealed class DownloadResult {
    /**
     * Nullable so that one property can serve every case.
     */
    abstract val file: File?

    data class Downloaded(override val file: File) : DownloadResult()
    data class AlreadyCached(override val file: File) : DownloadResult()
    /**
     * The failure cases have no file.
     */
    data class NetworkError(val message: String) : DownloadResult() { override val file: File? = null }
    /**
     * Only the expected hash is kept; the computed value is not stored.
     */
    data class HashMismatch(val expected: String) : DownloadResult() { override val file: File? = null }
    data class ConstraintViolated(val reason: String) : DownloadResult() { override val file: File? = null }
}
