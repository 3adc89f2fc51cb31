/*
 * Contract for app logging: set account data, add or remove GrayLogModel entries in a queue, log
 * storage content, send messages, and read or delete the stored AppLog.
 */
package com.talvelio.usecase.appLogManager

import android.content.Context
import com.talvelio.data.models.GrayLogModel
import com.talvelio.tools.utils.fileUtil.FileUtil
import com.talvelio.usecase.accountManager.AccountData
import com.talvelio.usecase.appSettingManager.AppSettingManager

interface AppLogManager {

    fun setAccountData(accountData: AccountData?)

    fun addLogToQueue(log: GrayLogModel)

    fun removeLogFromQueue(log: GrayLogModel)

    fun logContentStorages(context: Context, appSettingManager: AppSettingManager, fileUtil: FileUtil)

    fun sendLog(description: String, message: String)

    val appLog: AppLog

    fun deleteAppLog()

}
