/*
 * Records one listening interval for the current part, which must not be null. Intervals under a
 * minute are added as study time, and longer ones are logged and dropped. The last visit and a
 * resume position are then saved in every case.
 */
package com.talvelio.service

import android.util.Log
import com.talvelio.tools.utils.dateUtil.DateUtilImpl

suspend fun PlayerService.saveUserActivity(elapsedMillis: Long, currentTime: Long, currentPosition: Long) {
    if (elapsedMillis < 60000) {
        Log.i(
            "ffsdn58d5f",
            "lastRecordTime=${lastRecordTime}, currentTime=${currentTime}, elapsedMillis =  $elapsedMillis"
        )
        // save study time scaled by playback speed
        savePartStudy(elapsedMillis * speedScale, durationMillis)

    } else {
        appLogManager.sendLog(
            "PlayerService",
            "Danger-> saveListen time - not saved a big number listen time =$elapsedMillis (Millis)"
        )
    }
    updateLastVisitTime(part!!.pid, currentPosition)

    // a part that is almost finished restarts from the beginning next time
    val currentPosToSave = if (currentPosition >= durationMillis * 0.98) 0L else currentPosition
    appDatabase.userPartDataDao().setLastPlayerPosition(part!!.pid, currentPosToSave)
    appLogManager.sendLog("PlayerService", "current position:" + DateUtilImpl.secondToReadableFormatTime(false,(currentPosToSave / 1000).toInt(),(durationMillis / 1000).toInt())+ " saved as last player position for (pid :${part!!.pid})")

}
