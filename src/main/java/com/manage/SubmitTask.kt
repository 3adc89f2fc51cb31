/*
 * Runs one task queued by DatabaseManager.submit. A task flagged willModifyDb returns at once if
 * newerAppMayExists is set. Otherwise UPDATE_INDEX_KEY is incremented before the task runs, so the
 * provider's INFO row reports a new index, and it is reset if the task throws. Exceptions are
 * logged and reported rather than rethrown, and the task's entry in tasks is then removed.
 */
package com.manage

import com.exception.ELog
import com.exception.EelException
import com.google.firebase.crashlytics.FirebaseCrashlytics

internal class SubmitTask<P : Function4<*, *, *, *, *>>(
    private val willModifyDb: Boolean,
    private val task: String,
    private val id: Int,
    private val runnable: (onProgress: P) -> Any?,
    private val onProgress: P
): Runnable {
	override fun run() {
		if(willModifyDb && DatabaseManager.newerAppMayExists) {
            ELog.Log("db task: $task halted $id")
            return
        }
		var lastValue = 0L
		// bump the update index before modifying the db; restored if the task fails
		if(willModifyDb) {
            lastValue = SettingsManager.appPreferences.getLong(DatabaseManager.UPDATE_INDEX_KEY, 0)
			SettingsManager.appPreferences.edit().putLong(DatabaseManager.UPDATE_INDEX_KEY, lastValue + 1).commit()
		}
        try {
            runnable(onProgress)
        } catch (e: Exception) {
			if(willModifyDb)
				SettingsManager.appPreferences.edit().putLong(DatabaseManager.UPDATE_INDEX_KEY, lastValue).commit()
            FirebaseCrashlytics.getInstance().recordException(e)
            ELog.Log("*** db task: $task failed $id ***")
            ELog.Log(EelException.GetErrorInfo(e))
        }
        DatabaseManager.tasks.remove(id)
        ELog.Log("db task: $task finished $id")
	}
}
