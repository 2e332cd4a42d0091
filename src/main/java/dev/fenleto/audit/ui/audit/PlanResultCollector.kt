/*
 * Passes each processing result from a collected flow to the view model's handlePlanResult, in the
 * order they are emitted.
 */
package dev.fenleto.audit.ui.audit

import dev.fenleto.audit.data.plan.ProcessingResult

import kotlinx.coroutines.flow.FlowCollector

internal class PlanResultCollector(private val viewModel: AuditExecutionViewModel) :
    FlowCollector<ProcessingResult> {
    override suspend fun emit(value: ProcessingResult) {
        viewModel.handlePlanResult(value)
    }
}
