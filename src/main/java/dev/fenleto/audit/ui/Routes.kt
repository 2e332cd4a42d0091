/*
 * Route patterns for navigation, plus builders that fill the {auditId} placeholders.
 */
package dev.fenleto.audit.ui

object Routes {
    const val LOGIN = "login"
    const val HOME = "home"
    const val PROFILE = "profile"
    const val SETTINGS = "settings"
    const val AUDIT_DETAIL = "audit/{auditId}"
    const val BUNDLES = "bundles"
    const val ASSISTANT = "assistant?auditId={auditId}"

    fun auditDetail(id: Int) = "audit/$id"
    /**
     * A null id is sent as 0, so assistant() yields "assistant?auditId=0".
     */
    fun assistant(auditId: Int? = null) = "assistant?auditId=${auditId ?: 0}"
}
