package dev.fenleto.audit.data.edge

import java.io.File

sealed class DownloadResult {
    /**
     * Non-null only for Downloaded and AlreadyCached.
     */
    abstract val file: File?

    data class Downloaded(override val file: File) : DownloadResult()
    data class AlreadyCached(override val file: File) : DownloadResult()
    /**
     * The failure cases keep file null, because their private setters are never called here.
     */
    data class NetworkError(val message: String) : DownloadResult() { override var file: File? = null; private set }
    data class HashMismatch(val expected: String) : DownloadResult() { override var file: File? = null; private set }
    data class ConstraintViolated(val reason: String) : DownloadResult() { override var file: File? = null; private set }
}
