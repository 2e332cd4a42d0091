package dev.fenleto.audit.ui.home

/** Status filter for the audit list, with its display [label]. */
enum class AuditFilter(val label: String) {
    /**
     * ALL applies no status restriction; its label is the default chip text.
     */
    ALL("Todas"),
    ASSIGNED("Pendientes"),
    IN_PROGRESS("En curso"),
    COMPLETED("Completadas"),
}
