/*
 * The Application class sets up Hilt injection, MultiDex and a WorkManager configuration whose
 * workers come from ProgressSyncWorkerFactory. It registers itself as a process lifecycle
 * observer, so onStart runs each time the app as a whole comes to the foreground. There it
 * notifies the download manager, syncs push registration and, for one package name only, starts a
 * background cleanup of classic lesson downloads.
 */
package com.talvelio

import android.content.Context
import android.os.Build
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDex
import androidx.work.Configuration
import com.talvelio.data.repository.ProgressSyncWorkerFactory
import com.talvelio.tools.utils.removeClassicLessonDownloads
import com.talvelio.tools.utils.notification.fcm.PushRegistration
import com.talvelio.usecase.downloadManager.DownloadManager
import dagger.hilt.android.HiltAndroidApp
import io.sentry.android.core.performance.AppStartMetrics
import java.util.Locale
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@HiltAndroidApp(android.app.Application::class)
class App : Hilt_App(), DefaultLifecycleObserver, Configuration.Provider {
    companion object {
        /**
         * Read once from the default locale as a language tag when the class loads; later locale
         * changes do not update it.
         */
        var deviceLanguage: String = Locale.getDefault().toLanguageTag()
        var isPassedSplash = false
        /** The ISO date whose streak reminder is settled (see AppRepository.setStreakNotification); -1 when none. */
        var lastStreakDayReminder: Long = -1L
    }
    /**
     * Holds the running cleanup so a repeated foreground start skips it while the earlier job is
     * still active.
     */
    private var classicDownloadCleanup: Job? = null

    @Inject
    lateinit var downloadManagerProvider: Provider<DownloadManager>

    @Inject
    lateinit var pushRegistration: Provider<PushRegistration>

    override fun onCreate(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onDestroy(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onResume(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onStop(owner)
    }

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .setWorkerFactory(ProgressSyncWorkerFactory)
            .build()

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs after super.attachBaseContext, because MultiDex needs the base context to load the
        // secondary dex files.
        MultiDex.install(this)
    }

    override fun onCreate() {
        AppStartMetrics.onApplicationCreate(this)
        super<Hilt_App>.onCreate()

        // Clear the stored preference logs
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // deleteSharedPreferences exists only from API 24; older devices keep the file but
            // clear its contents.
            deleteSharedPreferences("com.talvelio_preference_logs")
        } else {
            getSharedPreferences("com.talvelio_preference_logs", 0)
                .edit()
                .clear()
                .apply()
        }

        // Registered after super.onCreate has done Hilt injection, so the providers used in
        // onStart are already set.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        AppStartMetrics.onApplicationPostCreate(this)
    }

    override fun onStart(owner: LifecycleOwner) {
        downloadManagerProvider.get().onAppForeground()
        pushRegistration.get().sync()

        // Any other package name still notifies downloads and syncs push, but never runs the
        // cleanup.
        if (packageName != "com.talvelio") return
        // A null or finished job lets the cleanup run again on the next foreground start.
        if (classicDownloadCleanup?.isActive == true) return

        classicDownloadCleanup = owner.lifecycleScope.launch(Dispatchers.IO) {
            removeClassicLessonDownloads(this@App)
        }
    }
}
