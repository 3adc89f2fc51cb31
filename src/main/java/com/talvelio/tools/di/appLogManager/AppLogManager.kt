/*
 * Contract for the app log pipeline: sending single log lines, queueing and removing GrayLogModel
 * entries, a logContentStorages step given a context, settings and file helper, attaching account
 * data, and reading or deleting the AppLog.
 */
package com.talvelio.tools.di.appLogManager

import android.content.Context

import com.talvelio.data.models.GrayLogModel
import com.talvelio.tools.di.accountManager.AccountData
import com.talvelio.tools.di.appSettingManager.AppSettingManager
import com.talvelio.tools.utils.fileUtil.FileUtil

interface AppLogManager {
    fun logContentStorages(context: Context, appSettingManager: AppSettingManager, fileUtil: FileUtil)
    fun setAccountData(accountData: AccountData?)
    fun sendLog(description: String, message: String)
    fun addLogToQueue(log: GrayLogModel)
    fun removeLogFromQueue(log: GrayLogModel)
    fun getAppLog(): AppLog
    fun deleteAppLog()
}
