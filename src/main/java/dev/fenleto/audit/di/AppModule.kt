/*
 * Builds the app-wide Hilt graph: AppModule creates the objects that need construction code, and
 * BindingsModule maps each interface to its implementation and registers every bundle runtime in a
 * string-keyed map. Injecting that map lets a caller pick a runtime by the name a manifest gives;
 * a name with no entry has no runtime. Both modules are installed in the singleton component, so
 * scoped instances live as long as the application.
 */
package dev.fenleto.audit.di

import android.content.Context
import androidx.room.Room
import androidx.work.WorkManager
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import dagger.multibindings.IntoMap
import dagger.multibindings.StringKey
import dev.fenleto.audit.core.analytics.AnalyticsTracker
import dev.fenleto.audit.core.analytics.LogcatAnalyticsTracker
import dev.fenleto.audit.core.feature.DataStoreFeatureFlags
import dev.fenleto.audit.core.feature.FeatureFlags
import dev.fenleto.audit.data.edge.AssetEdgeBundleManager
import dev.fenleto.audit.data.edge.EdgeBundleManager
import dev.fenleto.audit.data.edge.runtime.BundleRuntime
import dev.fenleto.audit.data.edge.runtime.HeuristicsBundleRuntime
import dev.fenleto.audit.data.edge.runtime.LiteRTRuntime
import dev.fenleto.audit.data.edge.runtime.MediaPipeLlmRuntime
import dev.fenleto.audit.data.edge.runtime.NoopBundleRuntime
import dev.fenleto.audit.data.edge.runtime.OnnxRuntime
import dev.fenleto.audit.data.edge.runtime.PlanogramBundleRuntime
import dev.fenleto.audit.data.edge.runtime.TfliteRuntime
import dev.fenleto.audit.data.local.db.AuditDatabase
import dev.fenleto.audit.data.prefs.EncryptedTokenStore
import dev.fenleto.audit.data.prefs.TokenStore
import dev.fenleto.audit.data.remote.api.AuditApi
import dev.fenleto.audit.data.remote.api.DemoAuditApi
import dev.fenleto.audit.data.remote.interceptor.AuthInterceptor
import javax.inject.Singleton
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient

/** What no class provides by itself: the database, JSON, HTTP, the demo backend and WorkManager. */
@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    /**
     * One Room database for the process, stored in the file audit.db; the DAO providers below take
     * this instance, so they all work on the same database.
     */
    @Provides @Singleton
    fun database(@ApplicationContext context: Context): AuditDatabase =
        Room.databaseBuilder(context, AuditDatabase::class.java, "audit.db").build()

    /**
     * Unscoped: the DAO is fetched from the singleton database on each injection.
     */
    @Provides fun pendingPhotoDao(db: AuditDatabase) = db.pendingPhotoDao()
    @Provides fun answerDao(db: AuditDatabase) = db.answerDao()
    @Provides fun auditDao(db: AuditDatabase) = db.auditDao()

    /**
     * ignoreUnknownKeys lets replies carry fields the DTOs do not declare, and isLenient accepts
     * loosely formatted JSON such as unquoted strings.
     */
    @Provides @Singleton
    fun json(): Json = Json { ignoreUnknownKeys = true; isLenient = true }

    /**
     * Every request through this client passes AuthInterceptor.
     */
    @Provides @Singleton
    fun okHttpClient(authInterceptor: AuthInterceptor): OkHttpClient =
        OkHttpClient.Builder().addInterceptor(authInterceptor).build()

    /**
     * AuditApi is bound to DemoAuditApi, which is given only the app context and the shared Json
     * instance.
     */
    @Provides @Singleton
    fun auditApi(@ApplicationContext context: Context, json: Json): AuditApi = DemoAuditApi(context, json)

    @Provides @Singleton
    fun workManager(@ApplicationContext context: Context): WorkManager = WorkManager.getInstance(context)
}

/** The app's implementation of each interface, and every BundleRuntime under its manifest `runtime` name. */
@Module
@InstallIn(SingletonComponent::class)
abstract class BindingsModule {
    @Binds abstract fun tokenStore(impl: EncryptedTokenStore): TokenStore
    @Binds abstract fun featureFlags(impl: DataStoreFeatureFlags): FeatureFlags
    @Binds abstract fun analytics(impl: LogcatAnalyticsTracker): AnalyticsTracker
    @Binds abstract fun edgeBundleManager(impl: AssetEdgeBundleManager): EdgeBundleManager

    /**
     * Each key is the manifest runtime name; two bindings with the same key would fail when the
     * graph is built.
     */
    @Binds @IntoMap @StringKey("noop") abstract fun noop(impl: NoopBundleRuntime): BundleRuntime
    @Binds @IntoMap @StringKey("heuristics") abstract fun heuristics(impl: HeuristicsBundleRuntime): BundleRuntime
    @Binds @IntoMap @StringKey("planogram") abstract fun planogram(impl: PlanogramBundleRuntime): BundleRuntime
    @Binds @IntoMap @StringKey("tflite") abstract fun tflite(impl: TfliteRuntime): BundleRuntime
    @Binds @IntoMap @StringKey("litert") abstract fun litert(impl: LiteRTRuntime): BundleRuntime
    @Binds @IntoMap @StringKey("onnx") abstract fun onnx(impl: OnnxRuntime): BundleRuntime
    @Binds @IntoMap @StringKey("mediapipe_llm") abstract fun mediapipeLlm(impl: MediaPipeLlmRuntime): BundleRuntime
}
