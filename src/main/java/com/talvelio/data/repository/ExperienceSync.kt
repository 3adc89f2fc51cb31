/*
 * Keeps per-day experience rows in the local database in step with a server copy. Callers read
 * unsynced rows with pending, flag them with markUploading, then pass the server response and that
 * same pending snapshot to apply. apply merges server rows first, then settles the snapshot rows.
 * On a full restore it also imports device-level legacy history once, guarded by a marker row
 * keyed per account. Rows are matched by account id, date and did throughout, and toUpload is the
 * form used to compare them.
 */
package com.talvelio.data.repository

import com.talvelio.data.source.local.AppDatabase
import com.talvelio.data.source.local.dao.StudyProgressDao
import com.talvelio.data.source.local.entities.DailyExperienceEntity
import com.talvelio.data.source.local.entities.VersionEntity
import com.talvelio.data.source.local.entities.experienceDate
import com.talvelio.data.source.remote.api.SyncExperience
import com.talvelio.usecase.accountManager.AccountData
import kotlin.math.roundToInt

class ExperienceSync(
    private val database: AppDatabase
) {

    private val dao: StudyProgressDao = database.studyProgressDao()

    companion object {
        // Written into the marker row; needsRestore only checks that the row exists, not this
        // value.
        private const val VERSION = 1

        fun restoreKey(accountId: String): String {
            return "nest-experiences:$accountId"
        }

        // Rounds xp so that rows differing only in fractions compare equal, e.g. 12.6 becomes 13.
        // A goal of 0 is sent as 10.
        fun DailyExperienceEntity.toUpload(): SyncExperience {
            return SyncExperience(
                date = date,
                did = did,
                gainedXp = gainedXp.roundToInt(),
                dailyGoalXp = dailyGoalXp.takeIf { it != 0 } ?: 10,
                frozen = frozen
            )
        }
    }

    suspend fun needsRestore(account: AccountData): Boolean {
        return database.versionDao().getByTitle(restoreKey(account.uid)) == null
    }

    suspend fun legacyHistory(account: AccountData): List<DailyExperienceEntity> {
        // Without a positive did there is no device history to read, so nothing is restored.
        if (account.did <= 0) {
            return emptyList()
        }

        val experiences = database.experienceDao().getForDevice(account.did)
        if (experiences.isEmpty()) {
            return emptyList()
        }

        val statistics = database.statisticsDao()
            .getAllStatisticsSortByDate()
            .associateBy { it.date }

        return experiences.mapNotNull { experience ->
            val date = experienceDate(experience.date)
            // Rows whose date fails experienceDate, or whose xp is not a finite positive number,
            // are dropped.
            if (
                experienceDate(date) == null ||
                !experience.xp.isFinite() ||
                experience.xp <= 0f
            ) {
                return@mapNotNull null
            }

            // The statistics row for the same date supplies goal and freeze; with none, the goal
            // is 15 and frozen is false.
            val row = statistics[experience.date]
            DailyExperienceEntity(
                accountId = account.uid,
                date = date,
                did = account.did,
                gainedXp = experience.xp,
                dailyGoalXp = row?.xpGoal?.toInt() ?: 15,
                frozen = row?.streakFreezed == true,
                studyTimeMinute = experience.studyTimeMinute
            )
        }
    }

    private suspend fun restoreLocalHistory(account: AccountData) {
        val history = legacyHistory(account)
        if (history.isEmpty()) {
            return
        }

        // Only this device's rows are compared, keyed by date, since every history row carries
        // account.did.
        val existing = dao
            .getExperiences(account.uid)
            .filter { experience ->
                experience.did == account.did
            }
            .associateBy { experience ->
                experience.date
            }

        val restored = history.mapNotNull { experience ->
            val row = existing[experience.date]
            if (row == null) {
                return@mapNotNull experience
            }
            // Unsynced local rows are left out, so local edits are not overwritten.
            if (!row.isSynced) {
                return@mapNotNull null
            }

            // Larger values win, and the row stays synced only if its rounded xp is unchanged. For
            // example, 20.2 merged with 20.4 stays synced, while 20.2 merged with 21.0 becomes
            // pending.
            val xp = maxOf(row.gainedXp, experience.gainedXp)
            val time = maxOf(row.studyTimeMinute, experience.studyTimeMinute)

            row.copy(
                gainedXp = xp,
                isSynced = xp.roundToInt() == row.gainedXp.roundToInt(),
                studyTimeMinute = time
            )
        }

        dao.saveExperiences(restored)
    }

    suspend fun pending(account: AccountData): List<DailyExperienceEntity> {
        // Without a positive did nothing is reported pending, so nothing gets uploaded.
        if (account.did <= 0) {
            return emptyList()
        }

        return dao.getPendingExperiences(account.uid)
    }

    suspend fun hasPending(account: AccountData): Boolean = pending(account).isNotEmpty()

    suspend fun markUploading(rows: List<DailyExperienceEntity>) {
        // Each row is read again so only the flag changes on its current values; rows missing by
        // now are skipped.
        rows.forEach { experience ->
            val row = dao.getExperience(
                accountId = experience.accountId,
                date = experience.date,
                did = experience.did
            ) ?: return@forEach

            dao.saveExperience(row.copy(
                uploadStarted = true
            ))
        }
    }

    suspend fun apply(
        account: AccountData,
        response: List<SyncExperience>,
        pending: List<DailyExperienceEntity>,
        uploadAcknowledged: Boolean,
        fullRestore: Boolean
    ) {
        response.forEach { remote ->
            if (experienceDate(remote.date) == null) {
                return@forEach
            }

            val local = dao.getExperience(
                accountId = account.uid,
                date = remote.date,
                did = remote.did
            )
            // Local changes not yet uploaded take precedence over the server copy
            if (local != null && !local.isSynced && local.toUpload() != remote) {
                return@forEach
            }

            // Otherwise the server copy wins and is marked synced. Local float xp is kept when it
            // rounds to the server value, so 12.6 stays 12.6 against 13. Local study time is kept,
            // since the server sends none.
            dao.saveExperience(DailyExperienceEntity(
                accountId = account.uid,
                date = remote.date,
                did = remote.did,
                gainedXp = local
                    ?.takeIf { it.gainedXp.roundToInt() == remote.gainedXp }
                    ?.gainedXp
                    ?: remote.gainedXp.toFloat(),
                dailyGoalXp = remote.dailyGoalXp,
                frozen = remote.frozen,
                isSynced = true,
                studyTimeMinute = local?.studyTimeMinute ?: 0f
            ))
        }

        // Runs after the server rows, so rows they made synced are skipped here.
        pending.forEach { stored ->
            val local = dao.getExperience(
                accountId = account.uid,
                date = stored.date,
                did = stored.did
            ) ?: return@forEach

            if (local.isSynced) {
                return@forEach
            }

            // A row is synced only if the upload was acknowledged and the row still equals the
            // snapshot that was sent. A row edited after the snapshot stays unsynced, but its
            // upload flag is cleared.
            val synced = uploadAcknowledged && local.toUpload() == stored.toUpload()
            if (synced || local.uploadStarted) {
                dao.saveExperience(local.copy(isSynced = synced, uploadStarted = false))
            }
        }

        if (!fullRestore || !needsRestore(account)) {
            return
        }

        // History is restored before the marker is written, so if restoring throws, the marker
        // stays absent and the next full restore tries again.
        restoreLocalHistory(account)
        database.versionDao().insert(
            VersionEntity(
                title = restoreKey(account.uid),
                version = VERSION
            )
        )
    }
}
