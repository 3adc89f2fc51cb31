/*
 * Contract for moving old settings and content into the current storage: checks whether each
 * migration is needed, migrates them with progress reporting, and deletes the old settings.
 */
package com.talvelio.tools.di.migrationManager

import android.content.Context

import java.security.NoSuchAlgorithmException

import org.json.JSONException

interface MigrationManager {


    fun getLastDatabaseNames():ArrayList<String>

    fun isNeedSettingMigration(context: Context): Boolean
    fun isNeedDatabaseMigration(context: Context): Boolean

    @Throws(NoSuchAlgorithmException::class, JSONException::class)
    suspend fun migrateSetting(context: Context)
    suspend fun migrateContent(
        context: Context,
        onProgress: (progress: Int, unit: String) -> Unit
    )

    fun deleteOldSetting(context: Context)
}
