/*
 * Gives every repository subclass four shared dependencies: the network service, database,
 * download manager and log manager, each resolved lazily from the global Koin container on first
 * access.
 */
package com.talvelio.tools.base

import com.talvelio.tools.di.appLogManager.AppLogManager
import com.talvelio.data.source.local.AppDatabase
import com.talvelio.tools.di.downloadManager.DownloadManager
import com.talvelio.tools.di.networkManeger.endpoints.RetrofitService
import org.koin.java.KoinJavaComponent.inject

abstract class BaseRepository {
    /**
     * Koin resolves these on first use, so a missing definition fails at that first access, not at
     * construction.
     */
    val retrofitService : RetrofitService by inject(RetrofitService::class.java)
    val appDatabase :AppDatabase by inject(AppDatabase::class.java)
    val downloadManager: DownloadManager by inject(DownloadManager::class.java)
    val appLogManager : AppLogManager by inject(AppLogManager::class.java)
}
