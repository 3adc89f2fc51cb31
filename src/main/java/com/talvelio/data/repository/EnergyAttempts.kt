/*
 * Stores one energy-attempt record per student and launch pair in shared preferences, keyed by a
 * SHA-256 hex digest of both ids. Values are written as "sessionId:confirmed:savedAtMillis". read
 * parses the first two fields and throws EnergyDebitUnconfirmedException when either is malformed.
 * All three operations run on the IO dispatcher, and save and remove commit synchronously, failing
 * through check when commit returns false.
 */
package com.talvelio.data.repository

import android.content.Context
import android.content.SharedPreferences
import com.talvelio.tools.utils.openUpgradedPreferences
import dagger.hilt.android.qualifiers.ApplicationContext
import java.security.MessageDigest
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EnergyAttempts @Inject constructor(@ApplicationContext context: Context) {
    data class Record(val sessionId: Long, val confirmed: Boolean)

    private val preferences: SharedPreferences = context.openUpgradedPreferences(
        "energy_attempts",
        "nest-pilot-energy-attempts",
    )

    internal suspend fun read(studentId: String, launchId: String): Record? =
        withContext(Dispatchers.IO) {
            /**
             * Returns null when the pair has no entry; the trailing timestamp field is not read
             * here.
             */
            val serialized = preferences.getString(key(studentId, launchId), null) ?: return@withContext null
            val parts = serialized.split(':')
            val sessionId = parts.getOrNull(0)?.toLongOrNull()
            val confirmed = parts.getOrNull(1)?.toBooleanStrictOrNull()
            if (sessionId == null || confirmed == null) throw EnergyDebitUnconfirmedException()
            Record(sessionId, confirmed)
        }

    internal suspend fun save(studentId: String, launchId: String, record: Record) = withContext(Dispatchers.IO) {
        val targetKey = key(studentId, launchId)
        // The entry being overwritten is left out of the count, so updating an existing key never
        // forces an eviction.
        val retained = preferences.all.filterKeys { it != targetKey }
        val editor = preferences.edit()
        // Evict the oldest entries (by trailing save timestamp) to stay under the limit.
        if (retained.size >= MAX_RECORDS) {
            // Removes enough of the oldest entries to leave MAX_RECORDS - 1 others: with 130
            // retained it removes 3, leaving 127 plus the new one for 128. Values with no
            // parseable timestamp sort as 0 and are removed first.
            retained.entries
                .sortedBy { (it.value as? String)?.substringAfterLast(':')?.toLongOrNull() ?: 0L }
                .take(retained.size - MAX_RECORDS + 1)
                .forEach { editor.remove(it.key) }
        }
        editor.putString(targetKey, "${record.sessionId}:${record.confirmed}:${System.currentTimeMillis()}")
        check(editor.commit()) { "Could not save the energy attempt." }
    }

    internal suspend fun remove(studentId: String, launchId: String) =
        withContext(Dispatchers.IO) {
            check(preferences.edit().remove(key(studentId, launchId)).commit()) { "Could not clear the energy attempt." }
        }

    /**
     * The NUL separator keeps pairs like "ab","c" and "a","bc" from hashing to the same key.
     */
    private fun key(studentId: String, launchId: String): String = MessageDigest
        .getInstance("SHA-256")
        .digest("$studentId\u0000$launchId".toByteArray())
        .joinToString("") { "%02x".format(it) }

    private companion object {
        const val MAX_RECORDS = 128
    }
}
