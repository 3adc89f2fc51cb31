/*
 * Picks, among the given content providers, the one reporting the newest update index and copies
 * its tables into the local databases. Each provider's INFO row is parsed into ProviderInfo. Only
 * version 7 entries compete with the locally stored index; other versions send mismatch messages,
 * and a mismatching provider that is ahead stops the whole run. The chosen source is synced inside
 * transactions on all five databases, then the new index is stored and the GetAllOfTotalLstn
 * totals are compared with a snapshot. syncInProgress is cleared on every exit.
 */
package com.manage

import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri
import android.os.Handler
import com.exception.ELog
import com.exception.EelException
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.talvelio.R
import com.talvelio.common.util.ZApplication
import org.json.JSONObject

/**
 * providerLists holds provider authorities, visited in list order; on equal indexes the earlier
 * entry wins, because only a strictly greater index replaces the current best.
 */
class CheckSyncStatAction(private val providerLists: ArrayList<String>, private val resolver: ContentResolver, private val handler: Handler) : ((Int, Int, String, Boolean) -> Unit) -> Unit {

    private data class ProviderInfo(val title: String, val version: Int, val updateIndex: Long)

    override fun invoke(onProgress: (Int, Int, String, Boolean) -> Unit) {
        try {
            // Starts from this app's own stored index, 0 when none, so a provider must be strictly
            // ahead of local data to be chosen.
            var lastIndex = SettingsManager.appPreferences.getLong(DatabaseManager.UPDATE_INDEX_KEY, 0L)
            ELog.PersistentLog("self last update index $lastIndex")
            var syncSource = ""
            var hasError = false

            for (provider in providerLists) {
                ELog.PersistentLog("start checking provide $provider")
                val uri = Uri.Builder().scheme("content").authority(provider)
                    .path(DatabaseManager.uriPathes[DatabaseManager.Companion.ProviderUris.INFO])
                    .build()

                // query the provider up to three times before giving up
                var cursor: Cursor? = null
                // Up to three queries, with a 100 ms sleep after each null result, so a provider
                // that never answers costs about 300 ms.
                for (attempt in 0 until 3) {
                    cursor = resolver.query(uri, null, null, null, null)
                    if (cursor != null)
                        break
                    Thread.sleep(100L)
                }

                val info: ProviderInfo? = try {
                    // If all three queries returned null, cursor!! throws here and the outer catch
                    // below records it as a provider error.
                    cursor!!.use { c ->
                        if (!c.moveToFirst()) {
                            ELog.PersistentLog("cursor is empty on provider $provider")
                            null
                        } else {
                            // The first column of the first row is expected to hold a JSON object
                            // with title, version and update_index.
                            val json = c.getString(0)
                            try {
                                val obj = JSONObject(json)
                                ProviderInfo(obj.getString("title"), obj.getInt("version"), obj.getLong("update_index"))
                            } catch (e: Exception) {
                                ELog.PersistentLog("error occured on provider $provider")
                                ELog.Log("*** sync json parse failed ***")
                                ELog.Log(provider)
                                ELog.Log(json)
                                ELog.Log(EelException.GetErrorInfo(e))
                                FirebaseCrashlytics.getInstance()
                                    .recordException(Exception("sync json parse failed\n$provider\n$json", e))
                                hasError = true
                                null
                            }
                        }
                    }
                } catch (e: Exception) {
                    ELog.PersistentLog("error occured (outer) on provider $provider")
                    ELog.Log("*** sync cursor failed ***")
                    ELog.Log(EelException.GetErrorInfo(e))
                    FirebaseCrashlytics.getInstance()
                        .recordException(Exception("sync cursor failed\n$provider", e))
                    hasError = true
                    null
                }

                // At most one error message is sent per provider and the flag is reset, so the
                // loop goes on to the next provider instead of stopping.
                if (hasError) {
                    DatabaseManager.SendMessage(handler, DatabaseManager.MessageType.PROVIDER_RESPONSE_ERROR, null)
                    hasError = false
                }

                if (info != null) {
                    ELog.PersistentLog("checking provider $provider with update index ${info.updateIndex}")
                    // Example: stored index 10, provider A at 12, then provider B at 15, gives
                    // lastIndex 15 and syncSource B.
                    if (info.version == 7) {
                        if (info.updateIndex > lastIndex) {
                            lastIndex = info.updateIndex
                            syncSource = provider
                        }
                    } else {
                        ELog.PersistentLog("provider has wrong version $provider ${info.version}")
                        // An older provider is shown by its own title; a newer one is shown under
                        // this app's app_title string.
                        val title = if (info.version < 7)
                            info.title
                        else
                            ZApplication.appLocaleContext.resources.getString(R.string.app_title)
                        // lastIndex may already have been raised by earlier providers. A
                        // mismatching provider that is not ahead only warns. One that is ahead
                        // forces close and returns without syncing, which also skips clearing
                        // newerAppMayExists below.
                        if (info.updateIndex <= lastIndex) {
                            DatabaseManager.SendMessage(handler, DatabaseManager.MessageType.PROVIDER_VERSION_MISSMATCH, title)
                        } else {
                            DatabaseManager.SendMessage(handler, DatabaseManager.MessageType.PROVIDER_VERSION_MISSMATCH_FORCE_CLOSE, title)
                            DatabaseManager.newerAppMayExists = true
                            return
                        }
                    }
                }

                ELog.PersistentLog("provider checking done $provider")
            }

            if (syncSource.isNotEmpty()) {
                ELog.Log("starting syncing database from $syncSource")
                ELog.PersistentLog("syncing starts from $syncSource")
                val oldTotals = DatabaseManager.statisticsDatabase.GetAllOfTotalLstn()

                // All five transactions are opened before the first SyncDB, so every table sync
                // below belongs to one attempt.
                DatabaseManager.wpDatabase.BeginTransaction()
                DatabaseManager.statisticsDatabase.BeginTransaction()
                DatabaseManager.leitnerDatabase.BeginTransaction()
                DatabaseManager.partDatabase.BeginTransaction()
                DatabaseManager.collectionDatabase.BeginTransaction()
                try {

                // Adapts SyncDB's three-argument progress to onProgress, dropping the label and
                // always passing an empty string and false.
                val progress = { done: Int, total: Int, _: String? -> onProgress(done, total, "", false) }
                // Tables are pulled from syncSource in this fixed order, all reporting through the
                // same progress adapter.
                DatabaseManager.SyncDB(syncSource, resolver, DatabaseManager.Companion.ProviderUris.WPS, progress)
                DatabaseManager.SyncDB(syncSource, resolver, DatabaseManager.Companion.ProviderUris.LEITNER, progress)
                DatabaseManager.SyncDB(syncSource, resolver, DatabaseManager.Companion.ProviderUris.LEITNER_STORE, progress)
                DatabaseManager.SyncDB(syncSource, resolver, DatabaseManager.Companion.ProviderUris.STATISTICS, progress)
                DatabaseManager.SyncDB(syncSource, resolver, DatabaseManager.Companion.ProviderUris.COLLECTIONS, progress)
                DatabaseManager.SyncDB(syncSource, resolver, DatabaseManager.Companion.ProviderUris.PARTS, progress)

                } catch (e: Exception) {
                    // A failed sync is rolled back, not committed, so no table stays half
                    // overwritten; the caches are reloaded from the restored rows.
                    DatabaseManager.wpDatabase.database.endTransaction()
                    DatabaseManager.statisticsDatabase.database.endTransaction()
                    DatabaseManager.leitnerDatabase.database.endTransaction()
                    DatabaseManager.partDatabase.database.endTransaction()
                    DatabaseManager.collectionDatabase.database.endTransaction()
                    DatabaseManager.wpDatabase.Initialize(null)
                    DatabaseManager.leitnerDatabase.Initialize(null)
                    // Rethrown to the outer catch, so the stored index is not updated and the
                    // handler gets PROVIDER_RESPONSE_ERROR.
                    throw e
                }
                DatabaseManager.wpDatabase.EndTransaction()
                DatabaseManager.statisticsDatabase.EndTransaction()
                DatabaseManager.leitnerDatabase.EndTransaction()
                DatabaseManager.partDatabase.EndTransaction()
                DatabaseManager.collectionDatabase.EndTransaction()

                val newTotals = DatabaseManager.statisticsDatabase.GetAllOfTotalLstn()
                // The index is saved only after a completed sync, so the next run compares
                // providers against the source just copied.
                SettingsManager.appPreferences.edit().putLong(DatabaseManager.UPDATE_INDEX_KEY, lastIndex).commit()
                ELog.PersistentLog("syncing ends from $syncSource $lastIndex")
                ELog.PersistentLog("old $oldTotals")
                ELog.PersistentLog("new $newTotals")

                // every total that existed before syncing must still exist and must not have decreased
                var totalsDecreased = false
                for (entry in oldTotals.entries) {
                    // Example: old {a=5} with new {a=3}, or with a missing from new, sets the
                    // flag; keys present only in new are ignored.
                    if (!newTotals.containsKey(entry.key) || newTotals[entry.key]!! < oldTotals[entry.key]!!)
                        totalsDecreased = true
                }
                // A decrease is only logged; the synced data and stored index stay as they are.
                if (totalsDecreased) {
                    ELog.Log("error after syncing")
                    ELog.PersistentLog("error after syncing")
                }
            }
            // Reached after the whole loop, whether or not a sync ran.
            DatabaseManager.newerAppMayExists = false
        } catch (e: Exception) {
            // Catches failures anywhere above, including a rethrown sync error and an interrupted
            // retry sleep.
            DatabaseManager.SendMessage(handler, DatabaseManager.MessageType.PROVIDER_RESPONSE_ERROR, null)
            ELog.Log("error while syncing")
            ELog.PersistentLog("error while syncing")
        } finally {
            // Runs on every exit, including the early return for a version mismatch.
            DatabaseManager.syncInProgress = false
        }
    }
}
