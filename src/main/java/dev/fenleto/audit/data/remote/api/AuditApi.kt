/*
 * Declares the backend endpoints as suspend Retrofit calls. They cover login and profile, assigned
 * audits and their detail, multipart photo and audio-note uploads, per-photo analysis triggers,
 * status changes, answer submission, scores, assistant chat, tenant flags, survey templates, the
 * SKU catalog and push-device registration. Paths are relative, so they resolve against the base
 * URL the Retrofit instance is built with. A non-2xx response surfaces as an exception rather than
 * a returned value.
 */
package dev.fenleto.audit.data.remote.api

import dev.fenleto.audit.data.remote.dto.AnswersSubmitDto
import dev.fenleto.audit.data.remote.dto.AudioNoteUploadResponseDto
import dev.fenleto.audit.data.remote.dto.AuditDetailDto
import dev.fenleto.audit.data.remote.dto.AuditListItemDto
import dev.fenleto.audit.data.remote.dto.AuditScoresDto
import dev.fenleto.audit.data.remote.dto.AuditStatusUpdateDto
import dev.fenleto.audit.data.remote.dto.ChatRequestDto
import dev.fenleto.audit.data.remote.dto.ChatResponseDto
import dev.fenleto.audit.data.remote.dto.DeviceOutDto
import dev.fenleto.audit.data.remote.dto.DeviceRegisterDto
import dev.fenleto.audit.data.remote.dto.FeatureFlagsDto
import dev.fenleto.audit.data.remote.dto.LoginRequestDto
import dev.fenleto.audit.data.remote.dto.PasswordChangeDto
import dev.fenleto.audit.data.remote.dto.PhotoUploadResponseDto
import dev.fenleto.audit.data.remote.dto.SkuCatalogDto
import dev.fenleto.audit.data.remote.dto.StepResultDto
import dev.fenleto.audit.data.remote.dto.SurveyTemplateDto
import dev.fenleto.audit.data.remote.dto.TokenResponseDto
import dev.fenleto.audit.data.remote.dto.TranscribeResponseDto
import dev.fenleto.audit.data.remote.dto.UserDto
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit 2 interface for the backend API.
 */
interface AuditApi {

    @Headers("Content-Type: application/json")
    @POST("auth/login")
    suspend fun login(@Body body: LoginRequestDto): TokenResponseDto

    @GET("auth/me")
    suspend fun me(): UserDto

    /**
     * Declared to return Unit, so any 2xx reply counts as success and its body is ignored.
     */
    @POST("auth/me/password")
    suspend fun changeMyPassword(@Body body: PasswordChangeDto)

    @GET("audits/assigned")
    suspend fun listAssignedAudits(): List<AuditListItemDto>

    @GET("audits/{auditId}")
    suspend fun getAudit(@Path("auditId") auditId: Int): AuditDetailDto

    /**
     * Only the file part is required. Retrofit leaves each null metadata part out of the form, so
     * the server receives only the fields supplied. Callers wrap text values such as coordinates,
     * timestamps or the phash in RequestBody themselves.
     */
    @Multipart
    @POST("audits/{auditId}/photos")
    suspend fun uploadAuditPhoto(
        @Path("auditId") auditId: Int,
        @Part file: MultipartBody.Part,
        @Part("question_id") questionId: RequestBody? = null,
        @Part("latitude") latitude: RequestBody? = null,
        @Part("longitude") longitude: RequestBody? = null,
        @Part("gps_accuracy") gpsAccuracy: RequestBody? = null,
        @Part("captured_at") capturedAt: RequestBody? = null,
        @Part("device_model") deviceModel: RequestBody? = null,
        @Part("device_os") deviceOs: RequestBody? = null,
        @Part("app_version") appVersion: RequestBody? = null,
        @Part("phash") phash: RequestBody? = null,
        @Part("exif_taken_at") exifTakenAt: RequestBody? = null,
    ): PhotoUploadResponseDto

    /**
     * Sends a new file for an existing photo id with only the capture time and coordinates;
     * question id, device details and phash are not part of this form.
     */
    @Multipart
    @POST("audits/{auditId}/photos/{photoId}/replace")
    suspend fun replacePhoto(
        @Path("auditId") auditId: Int,
        @Path("photoId") photoId: Int,
        @Part file: MultipartBody.Part,
        @Part("captured_at") capturedAt: RequestBody? = null,
        @Part("latitude") latitude: RequestBody? = null,
        @Part("longitude") longitude: RequestBody? = null,
    ): PhotoUploadResponseDto

    /**
     * The reply is parsed into an untyped map, so its fields arrive without any type checking.
     */
    @DELETE("audits/{auditId}/photos/{photoId}")
    suspend fun deletePhoto(
        @Path("auditId") auditId: Int,
        @Path("photoId") photoId: Int,
    ): Map<String, Any?>

    /**
     * This call and the three below share one shape: a POST with no body to a per-photo analysis
     * path, returning a StepResultDto; nothing here orders them or ties them together.
     */
    @POST("audits/{auditId}/photos/{photoId}/antifraud")
    suspend fun triggerPhotoAntifraud(
        @Path("auditId") auditId: Int,
        @Path("photoId") photoId: Int,
    ): StepResultDto

    @POST("audits/{auditId}/photos/{photoId}/embeddings")
    suspend fun triggerPhotoEmbeddings(
        @Path("auditId") auditId: Int,
        @Path("photoId") photoId: Int,
    ): StepResultDto

    @POST("audits/{auditId}/photos/{photoId}/quality")
    suspend fun triggerPhotoQuality(
        @Path("auditId") auditId: Int,
        @Path("photoId") photoId: Int,
    ): StepResultDto

    @POST("audits/{auditId}/photos/{photoId}/zero_shot")
    suspend fun triggerPhotoZeroShot(
        @Path("auditId") auditId: Int,
        @Path("photoId") photoId: Int,
    ): StepResultDto

    /**
     * Follows the same multipart pattern as the photo upload, and null parts are dropped in the
     * same way.
     */
    @Multipart
    @POST("audits/{auditId}/audio-notes")
    suspend fun uploadAudioNote(
        @Path("auditId") auditId: Int,
        @Part file: MultipartBody.Part,
        @Part("question_id") questionId: RequestBody? = null,
        @Part("duration_sec") durationSec: RequestBody? = null,
        @Part("captured_at") capturedAt: RequestBody? = null,
        @Part("device_model") deviceModel: RequestBody? = null,
        @Part("device_os") deviceOs: RequestBody? = null,
        @Part("app_version") appVersion: RequestBody? = null,
    ): AudioNoteUploadResponseDto

    /**
     * The only multipart call without an audit in its path; the audit and question ids travel as
     * optional form parts instead.
     */
    @Multipart
    @POST("transcribe")
    suspend fun transcribeAudio(
        @Part audio: MultipartBody.Part,
        @Part("audit_id") auditId: RequestBody? = null,
        @Part("question_id") questionId: RequestBody? = null,
    ): TranscribeResponseDto

    @DELETE("audits/{auditId}/audio-notes/{noteId}")
    suspend fun deleteAudioNote(
        @Path("auditId") auditId: Int,
        @Path("noteId") noteId: Int,
    ): Map<String, Any?>

    /**
     * The audit id goes in the path and the new status goes in the JSON body; the reply is read as
     * a string-to-string map.
     */
    @PATCH("audits/{auditId}/status")
    suspend fun updateAuditStatus(
        @Path("auditId") auditId: Int,
        @Body body: AuditStatusUpdateDto,
    ): Map<String, String>

    @POST("assistant/chat")
    suspend fun assistantChat(@Body body: ChatRequestDto): ChatResponseDto

    @GET("tenants/me/feature_flags")
    suspend fun getTenantFeatureFlags(): FeatureFlagsDto

    @GET("surveys/template/sample")
    suspend fun getSampleTemplate(): SurveyTemplateDto

    /**
     * The document id is a string path segment, unlike the integer ids elsewhere, and Retrofit
     * URL-encodes it.
     */
    @GET("surveys/cosmos/{cosmosDocId}")
    suspend fun getSurveyCosmosDoc(
        @Path("cosmosDocId") cosmosDocId: String,
    ): Map<String, Any?>

    /**
     * When updatedAfter is null, Retrofit omits the parameter from the URL entirely, and
     * project_id is always sent.
     */
    @GET("master/sku-catalog")
    suspend fun getSkuCatalog(
        @Query("project_id") projectId: Int,
        @Query("updated_after") updatedAfter: String? = null,
    ): SkuCatalogDto

    /**
     * The reply map's value type is non-null Any, unlike the nullable maps used for deletes.
     */
    @POST("audits/{auditId}/responses")
    suspend fun submitAuditResponses(
        @Path("auditId") auditId: Int,
        @Body body: AnswersSubmitDto,
    ): Map<String, Any>

    @GET("scoring/audits/{auditId}")
    suspend fun getAuditScores(@Path("auditId") auditId: Int): AuditScoresDto

    @POST("me/devices")
    suspend fun registerDevice(@Body body: DeviceRegisterDto): DeviceOutDto

    /**
     * The device token is sent as a path segment, so Retrofit URL-encodes it before the request is
     * built.
     */
    @DELETE("me/devices/{token}")
    suspend fun unregisterDevice(@Path("token") token: String): Map<String, Any?>
}
