/*
 * Turns plan toasts from a flow into notifications. The notification level is chosen from the
 * toast's severity, and each one is tagged with the source "plan".
 */
package dev.fenleto.audit.ui.audit

import dev.fenleto.audit.data.plan.PlanToast
import dev.fenleto.audit.data.plan.PlanToastSeverity

import kotlinx.coroutines.flow.FlowCollector

internal class ToastCollector(private val viewModel: AuditExecutionViewModel) : FlowCollector<PlanToast> {
    override suspend fun emit(toast: PlanToast) {
        // Each severity maps to the notification call of the same name, and the message is passed
        // through unchanged.
        when (toast.severity) {
            PlanToastSeverity.Success -> viewModel.notifications.success(toast.message, source = "plan")
            PlanToastSeverity.Warning -> viewModel.notifications.warning(toast.message, source = "plan")
            PlanToastSeverity.Error -> viewModel.notifications.error(toast.message, source = "plan")
            PlanToastSeverity.Info -> viewModel.notifications.info(toast.message, source = "plan")
        }
    }
}
