/*
 * Hilt-enabled application that gives WorkManager a configuration whose workers are built by
 * Hilt's injected worker factory.
 */
package dev.fenleto.audit

import android.app.Application
import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject

@HiltAndroidApp(Application::class)
class AuditApp : Hilt_AuditApp(), Configuration.Provider {

    @Inject lateinit var workerFactory: HiltWorkerFactory

    /**
     * A getter, so the injected factory is read only when WorkManager asks for the configuration.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .setWorkerFactory(workerFactory)
            .build()
}
