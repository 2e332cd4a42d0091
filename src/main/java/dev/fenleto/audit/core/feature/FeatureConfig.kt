package dev.fenleto.audit.core.feature

import dev.fenleto.audit.data.remote.dto.FeatureFlagsDto
import dev.fenleto.audit.data.remote.dto.SurveyTemplateDto
import dev.fenleto.audit.data.repository.TenantRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull

/**
 * Typed access to the tenant's feature config.
 *
 * ## Sources (priority from top to bottom)
 *  1. local override (FeatureFlags) — debug screen
 *  2. `FeatureFlagsDto.config[featureId]`
 *  3. `SurveyTemplateDto.settings.ai_photo_features[featureId]`
 *  4. `FeatureFlagsDto.flags[backendFlagFor(featureId)]`
 *  5. `SurveyTemplateDto.settings` — old fallback bool flags
 *  6. default — `defaultEnabled(featureId)`
 *
 * A feature's parameters are read through `featureSettings(featureId)[param]` — `JsonObject`.
 * The helper throws no exception when a field is missing.
 */
@Singleton
class FeatureConfig @Inject constructor(
    private val flags: FeatureFlags,
    private val tenantRepo: TenantRepository,
) {
    /** The current template, set through [bindTemplate]. */
    @Volatile
    private var currentTemplate: SurveyTemplateDto? = null

    /**
     * Passing null unbinds the template, so template-based lookups fall through to the next
     * source.
     */
    fun bindTemplate(template: SurveyTemplateDto?) {
        currentTemplate = template
    }

    private fun tenant(): FeatureFlagsDto? = tenantRepo.current()

    /** The feature's raw JSON from tenant.config or ai_photo_features. */
    fun featureSettings(featureId: String): JsonObject? {
        // Tenant config takes priority; the template's ai_photo_features are read only when the
        // tenant has no entry for this id.
        tenant()?.config?.get(featureId)?.let { return it }
        currentTemplate?.settings?.aiPhotoFeatures?.get(featureId)?.let { return it }
        return null
    }

    /** Plain flag/enabled check without parameters. */
    fun isEnabled(featureId: String): Boolean {
        // Sources are checked in priority order, and the first one that gives a value wins.
        flags.localOverride(featureId)?.let { return it }
        // An "enabled" value that is not a JSON boolean (a string, number or object) is ignored,
        // and the lookup moves on to the tenant flags.
        (featureSettings(featureId)?.get("enabled") as? JsonPrimitive)?.booleanOrNull?.let { return it }
        // Several features share one backend flag. For example, coach_blur and coach_framing both
        // read ai_photo_quality_offline, so one tenant flag switches the whole group.
        val tenantFlag = backendFlagFor(featureId)
        tenant()?.flags?.get(tenantFlag)?.let { return it }
        val settings = currentTemplate?.settings
        if (settings != null) {
            // These legacy template booleans apply only when a template is bound and no earlier
            // source answered.
            when (featureId) {
                "ml_zero_planogram" -> return settings.aiZeroPlanogramMode
                "voice_capture", "assistant_chat" -> return settings.audioEnabled
                "coach_brightness", "coach_framing", "coach_blur",
                "coach_dark_frame", "coach_dimensions", "coach_filesize",
                "coach_quality_online", "coach_text_dominant", "coach_dedup_local",
                "coach_screen_capture", "coach_glass_glare", "coach_tilt" -> return settings.aiPhotoQualityCheck
            }
        }
        // Unknown ids fall into the else branch and default to enabled.
        return defaultEnabled(featureId)
    }

    fun currentTier(): String? = tenant()?.tier

    /** Maps feature_id → backend key in tenant.flags. */
    private fun backendFlagFor(featureId: String): String = when (featureId) {
        "coach_screen_capture" -> "ai_photo_screen_capture"
        "coach_text_dominant"  -> "ai_photo_text_dominant"
        "coach_quality_online" -> "ai_photo_quality_online"
        "coach_tilt"           -> "ai_photo_tilt"
        "coach_glass_glare"    -> "ai_photo_glass_glare"
        "assistant_chat"       -> "audit_assistant"
        "antifraud_phash", "antifraud_gps", "checkin_geofence" -> "antifraud_full"
        "coach_dedup_local"    -> "ai_photo_dedup_local"
        "coach_brightness", "coach_framing",
        "coach_blur", "coach_dark_frame", "coach_dimensions", "coach_filesize" -> "ai_photo_quality_offline"
        "ml_zero_planogram"    -> "ai_zero_planogram"
        else -> featureId
    }

    /** Sensible defaults — the fallback when no tenant flag arrived. */
    private fun defaultEnabled(featureId: String): Boolean = when (featureId) {
        "ar_overlay"         -> false
        "photo_annotation"   -> false
        "antifraud_phash"    -> true
        "antifraud_gps"      -> true
        "checkin_geofence"   -> true
        "coach_dedup_local"  -> true
        else                 -> true
    }
}
