/*
 * Registers the app's managers, its Room database and its Retrofit API as Koin bindings, each
 * built from dependencies resolved by get() in the same graph. Most bindings are singles, so Koin
 * builds each one on first request and shares it; the MigrationManager and AppSignatureManager
 * bindings are factories. The Android Context that several constructors take must come from Koin
 * start-up or another module. The module must be loaded before anything is injected, but the order
 * of declarations here does not matter.
 */
package com.talvelio.tools.di

import androidx.room.Room
import com.talvelio.tools.di.accountManager.AccountManager
import com.talvelio.tools.di.accountManager.AccountManagerImpl
import com.talvelio.tools.di.appAnalyticsManager.AppAnalyticsManager
import com.talvelio.tools.di.appCrashlyticsManager.AppCrashlyticsManager
import com.talvelio.tools.di.appCrashlyticsManager.AppCrashlyticsManagerImpl
import com.talvelio.tools.di.appLogManager.AppLogManager
import com.talvelio.tools.di.appLogManager.AppLogManagerImpl
import com.talvelio.tools.di.appSettingManager.AppSettingManager
import com.talvelio.tools.di.appSettingManager.AppSettingManagerImpl
import com.talvelio.tools.di.appSignatureManager.AppSignatureManager
import com.talvelio.tools.di.appSignatureManager.AppSignatureManagerImpl
import com.talvelio.tools.di.databaseManager.AppDatabase
import com.talvelio.tools.di.downloadManager.DownloadManager
import com.talvelio.tools.di.downloadManager.DownloadManagerImpl
import com.talvelio.tools.di.licensesManager.LicensesManager
import com.talvelio.tools.di.licensesManager.LicensesManagerImpl
import com.talvelio.tools.di.migrationManager.MigrationManager
import com.talvelio.tools.di.migrationManager.MigrationManagerImpl
import com.talvelio.tools.di.networkManeger.RetrofitBuilderImpl
import com.talvelio.tools.di.networkManeger.ServerSelectionManager
import com.talvelio.tools.di.networkManeger.endpoints.RetrofitService
import com.talvelio.tools.utils.fileUtil.FileUtil
import com.talvelio.tools.utils.fileUtil.FileUtilImpl
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent

object AppModule {

    val appModule = module {
        single<AppLogManager> {
           AppLogManagerImpl(
               context = get()
           )
        }
        single<AppCrashlyticsManager> {
            AppCrashlyticsManagerImpl(
                context = get(),
                appLogManager = get()
            )
        }
        single<AccountManager> {
            AccountManagerImpl(
                context = get()
            ).apply {
                // Attach the stored account to logs and crash reports; failures are ignored
                try {
                    // These use the global Koin instance, and the by delegates resolve only when
                    // first read on the next lines. If Koin is not started or resolution fails,
                    // the catch drops the error, so the AccountManager is still returned without
                    // account data on logs or crash reports.
                    val logManager by KoinJavaComponent.inject<AppLogManager>(AppLogManager::class.java)
                    val crashlyticsManager by KoinJavaComponent.inject<AppCrashlyticsManager>(AppCrashlyticsManager::class.java)
                    logManager.setAccountData(getAccount())
                    crashlyticsManager.setAccountData(getAccount())
                } catch (ex : Exception){}
            }
        }
        // Room applies these migrations step by step, so a database at version 4 runs 4→5 through
        // 11→12. Any new schema version needs its own migration added to this list, or Room throws
        // when it finds no path while opening an older database.
        single<AppDatabase> {
            Room.databaseBuilder(
                get(),
                AppDatabase::class.java, "talvelio-database"
            )
                .addMigrations(
                    MIGRATION_2_3,
                    MIGRATION_3_4,
                    MIGRATION_4_5,
                    MIGRATION_5_6,
                    MIGRATION_6_7,
                    MIGRATION_7_8,
                    MIGRATION_8_9,
                    MIGRATION_9_10,
                    MIGRATION_10_11,
                    MIGRATION_11_12
                )
                .build()
        }
        single<DownloadManager> {
            DownloadManagerImpl(
               context =  get(),
                accountManager = get()
            )
        }
        // Each injection gets a new MigrationManagerImpl, but it is built over the shared
        // singleton database, account, setting, file and log managers.
        factory<MigrationManager> {
            MigrationManagerImpl(
               appDatabase =  get(),
               accountManager =  get(),
               appSettingManager =  get(),
               fileUtil =  get(),
               appLogManager =  get(),
            )
        }
        single<LicensesManager> {
            LicensesManagerImpl(
                context = get()
            )
        }
        single<AppSettingManager> {
            AppSettingManagerImpl(
                context = get()
            )
        }
        single<FileUtil> {
            FileUtilImpl(
                context = get(),
                appSettingManager = get(),
                appLogManager = get()
            )
        }
        factory<AppSignatureManager> {
            AppSignatureManagerImpl(
                context = get()
            )
        }
        // The Retrofit service is built once with this fixed base URL, and Retrofit requires the
        // base URL to end with '/'. The AccountManager is handed to the builder, so the builder is
        // tied to the same account singleton used above.
        single<RetrofitService> {
            RetrofitBuilderImpl(
                context = get(),
                accountManager = get(),
                baseUrl = "https://api.s1.service.example/api/v1/"
            )
                .makeRetrofitService()
                .create(RetrofitService::class.java)
        }
        single<AppAnalyticsManager> {
            AppAnalyticsManager(
                appLogManager = get(),
                accountManager = get()
            )
        }
        // ServerSelectionManager takes no dependencies and is shared as one instance.
        single<ServerSelectionManager> {
            ServerSelectionManager()
        }
    }
}
