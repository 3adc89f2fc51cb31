/*
 * Declares how old databases and settings are carried forward: two checks tell whether content or
 * setting migration is needed, and the suspending migrate calls do the work, with content
 * migration reporting progress through a callback.
 */
package com.talvelio.usecase.migrationManager

import android.content.Context
import java.security.NoSuchAlgorithmException
import org.json.JSONException

interface MigrationManager {
    val lastDatabaseNames: ArrayList<String>
    fun deleteOldSetting(context: Context)
    suspend fun migrateContent(context: Context, onProgress: (Int, String) -> Unit)

    @Throws(NoSuchAlgorithmException::class, JSONException::class)
    suspend fun migrateSetting(context: Context)
    fun isNeedDatabaseMigration(context: Context): Boolean
    fun isNeedSettingMigration(context: Context): Boolean
}
