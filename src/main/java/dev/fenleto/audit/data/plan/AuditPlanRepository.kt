package dev.fenleto.audit.data.plan

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

/**
 * Source of the audit plan. [loadDemoPlan] reads the demo plan from the assets and returns it.
 */
@Singleton
class AuditPlanRepository @Inject constructor(
  @ApplicationContext private val context: Context,
  private val json: Json,
) {
  /**
   * Asset reads block, so loading runs on Dispatchers.IO and callers may suspend from any thread.
   */
  suspend fun loadDemoPlan(): AuditPlanDto = withContext(Dispatchers.IO) {
    val raw = context.assets.open(DEMO_PLAN_ASSET).bufferedReader().use { it.readText() }
    // Malformed JSON throws to the caller; nothing here catches it.
    json.decodeFromString(AuditPlanDto.serializer(), raw)
  }

  private companion object {
    const val DEMO_PLAN_ASSET: String = "sample_audit_plan.json"
  }
}
