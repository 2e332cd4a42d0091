package dev.fenleto.audit.ui.photos

/**
 * Unlike PhotoCell, url is never null here; pending and failed are independent flags.
 */
data class PhotoTile(
    val url: String,
    val originalName: String?,
    /** True while the photo is still waiting to be uploaded. */
    val pending: Boolean = false,
    /** True when uploading the photo failed. */
    val failed: Boolean = false,
    /** Server photo id when known. */
    val remoteId: Int? = null,
    /** Path to the local copy of the photo, if any. */
    val localPath: String? = null,
    /** Issues raised for this photo. */
    val issues: List<TileIssue> = emptyList(),
) {
    val hasIssues: Boolean get() = issues.isNotEmpty()
    /**
     * One issue with blocksAcceptance set is enough to block acceptance.
     */
    val hasBlockingIssue: Boolean get() = issues.any { it.blocksAcceptance }
}
