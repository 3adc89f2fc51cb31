/*
 * Decides where the app goes at startup and, after an app update, runs one-time data migrations
 * before going there. onCreate stops at a forced-update dialog or calls CheckVersionUpgrades. That
 * method compares the stored "preApkVersion" with the running version and either calls Launch
 * directly or starts VersionChangeUpgrader on a background thread. The thread reports PROGRESS,
 * ERROR and DONE as Messages to VersionUpgraderHandler, which shows a progress layout and calls
 * Launch when DONE arrives. Launch records the current version only at that point, so a migration
 * that never reaches DONE runs again on the next start.
 */
package com.talvelio.zapp

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.widget.ProgressBar
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.database.PartData
import com.exception.ELog
import com.exception.EelException
import com.manage.DatabaseManager
import com.manage.ResourceManager
import com.manage.SettingsManager
import com.manage.UserAccountManager
import com.talvelio.common.AuthenticationActivity
import com.talvelio.common.BackupActivity
import com.talvelio.common.util.FileManager
import com.talvelio.common.util.NetworkIO
import com.talvelio.common.util.VersionUtil.VersionCompare
import com.talvelio.common.util.ZActivity
import com.talvelio.common.util.ZActivity.Companion.ActivityType
import com.talvelio.common.util.ZActivity.Companion.WeakReferenceHandler
import com.talvelio.common.util.ZApplication
import java.io.File
import kotlin.concurrent.thread
import org.json.JSONObject

/**
 * The activity type is passed to the ZActivity base through the constructor; this class adds only
 * routing and migration logic.
 */
class LauncherActivity : ZActivity(activityType = ActivityType.LAUNCHER) {
    /**
     * Request codes let onActivityResult tell the login result from the restore result; a result
     * with any other code closes the launcher.
     */
    private val LOGIN_REQUEST_CODE : Int = 59
    private val RESTORE_REQUEST_CODE : Int = 63

    /**
     * Set on the first PROGRESS message so the progress layout is inflated and its views looked up
     * only once, however many progress updates follow.
     */
    private var progressContentSet : Boolean = false
    private var progress : ProgressBar? = null

    /**
     * Receives the Messages built by SendMessage, matching `what` against MessageType ordinals.
     * Both sides use the same enum, so reordering its entries changes nothing. A null message is
     * ignored.
     */
    private val VersionUpgraderHandler: (Message?) -> Unit = handler@{ message : Message? ->
        if (message == null) {
            return@handler
        }

        // DONE is the last message the upgrader sends. Any ERROR before it has only set a flag, so
        // the decision to warn the user is made here, once.
        if (message.what == MessageType.DONE.ordinal) {
            if (errorOccured) {
                // Launch is called from the dismiss callback, so the app continues only after the
                // user closes the error dialog.
                MaterialDialog(this).message(R.string.updateError).positiveButton(R.string.ok).let { dialog ->
                    dialog.onDismiss { Launch() }
                    ConfigMaterialDialogComponents(dialog)
                    dialog.show()
                }
            }
            else {
                Launch()
            }

        } else if (message.what == MessageType.ERROR.ordinal) {
            // ERROR does not stop the migration thread. Later steps keep running and DONE still
            // follows.
            errorOccured = true

        } else if (message.what == MessageType.PROGRESS.ordinal) {
            // A migration that sends no PROGRESS message never replaces the layout before Launch
            // runs.
            if (!progressContentSet) {
                setContentView(R.layout.launcher_progress_activity)
                findViewById<TextView>(R.id.title).setText(R.string.updating)
                progress = findViewById<ProgressBar>(R.id.progress) as ProgressBar
                ScaleParams(R.id.title, S_TEXT_SIZE)
                progressContentSet = true
            }

            // max is set before progress because ProgressBar clamps progress to the current max.
            // For example, progress 3 against an older max of 1 would be clamped.
            progress?.max = message.arg2
            progress?.progress = message.arg1
        }
    }

    /**
     * Written by ERROR messages and read only when DONE arrives. It is never reset within one
     * activity instance.
     */
    private var errorOccured = false

    /**
     * Each entry is sent as its ordinal in Message.what.
     */
    enum class MessageType {
        DONE,
        PROGRESS,
        ERROR
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // An intent carrying EXIT=true closes the launcher before any version check, migration or
        // routing.
        if (intent.getBooleanExtra("EXIT", false)) {
            finish()

            return
        }

        val (versionStat, versionMessage) = UserAccountManager.CheckMinimumVersionViolation()
        // When the minimum version is violated, no migration runs and Launch is not called from
        // here, so the user stays on the update dialog.
        if (versionStat == UserAccountManager.VersionStat.MINIMUM_VIOLATED) {
            ShowAppUpdateDialog(true, versionMessage)

            UserAccountManager.CheckNewVersionAvailability()
        }
        else {
            CheckVersionUpgrades()
        }
    }

    /**
     * Login returns RESULT_OK to continue, or RESULT_BACKUP_AVAILABLE to open restore-only backup.
     * Any other result closes the launcher.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == LOGIN_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
               Launch()

            } else if (resultCode == AuthenticationActivity.RESULT_BACKUP_AVAILABLE) {
               LaunchBackupManager()

            } else {
               finish()
            }

        } else if (requestCode == RESTORE_REQUEST_CODE) {
            // The restore result code is not checked. Launch runs again and re-checks login data,
            // so if no login data exists, authentication is shown once more.
            Launch()

        } else {
            finish()
        }
    }

    /**
     * Decides whether migrations are needed, using the version stored by the last Launch call.
     */
    private fun CheckVersionUpgrades() {
        val currentVersion = ZApplication.apkVersion
        val preVersion = SettingsManager.appPreferences.getString("preApkVersion", "")

        // An empty stored version, as on a first install where nothing has been written yet, skips
        // every migration. Launch then records the current version.
        if ((currentVersion != preVersion) && (preVersion!!.isNotEmpty())) {
            VersionChangeUpgrader(WeakReferenceHandler(VersionUpgraderHandler), currentVersion, preVersion)
        }
        else {
            Launch()
        }
    }

    /**
     * Every route out of the launcher passes through here, so the stored version is updated only
     * after migrations have finished or been skipped.
     */
    fun Launch() {
        // commit() writes synchronously, so the version is stored before the next activity starts.
        SettingsManager.appPreferences.edit().putString("preApkVersion", ZApplication.apkVersion).commit()

        if (UserAccountManager.LoginDataAvailable()) {
            // The flag is forced to true by the 7.2.0 migration, so users upgrading from older
            // versions go to MainActivity rather than onboarding.
            if (!SettingsManager.appPreferences.getBoolean("onboarding_shown", false)) {
                LaunchOnboarding()

                finish()
            }
            else {
                startActivity(Intent(this, MainActivity::class.java))

                finish()
            }
        } else {
            // The launcher stays open so onActivityResult can route the login outcome.
            startActivityForResult(Intent(this, AuthenticationActivity::class.java), LOGIN_REQUEST_CODE)
        }
    }

    /**
     * The "onlyRestore" extra is passed to BackupActivity; its result returns under
     * RESTORE_REQUEST_CODE.
     */
    private fun LaunchBackupManager() {
        val intent = Intent(this, BackupActivity::class.java)
        intent.putExtra("onlyRestore", true)

        startActivityForResult(intent, RESTORE_REQUEST_CODE)
    }

    private fun LaunchOnboarding() {
        startActivity(Intent(this, OnboardingActivity::class.java))
    }

    /**
     * arg1 is the current step and arg2 the step count for PROGRESS. DONE and ERROR keep the
     * defaults of 1 and 1, which the handler ignores.
     */
    private fun SendMessage(handler: Handler, type: MessageType, arg1: Int = 1, arg2: Int = 1) {
        val message = Message()
        message.what = type.ordinal
        message.arg1 = arg1
        message.arg2 = arg2

        handler.sendMessage(message)
    }

    /**
     * Runs on a new thread. Each block is chosen by comparing preVersion with a fixed version
     * string, using a negative result or, for some blocks, a result of zero or below. Every block
     * whose test passes runs, in order, and each restarts its own progress count from 0.
     */
    private fun VersionChangeUpgrader(handler: Handler, currentVersion: String, preVersion: String) {
        thread {
            if (VersionCompare(preVersion, "6.0.0") < 0) {
                ELog.Log("deleting old lesson resources")

                // Deletes depth-first: children go before their directory, because a directory can
                // only be deleted once it is empty. Failures are logged and the walk continues.
                class RecursiveDelete {
                    fun Delete(fileOrDirectory: File) {
                        if (fileOrDirectory.isDirectory) {
                            for (child in fileOrDirectory.listFiles()) {
                                Delete(child)
                            }
                        }

                        if (!fileOrDirectory.delete()) {
                            ELog.Log("old resource deleting fail " + fileOrDirectory.name)
                        }
                    }
                }

                // index++ sends the value before the increment. With three storage directories,
                // the bar shows 0, 1, then 2 of max 3.
                var index = 0 // progress

                var externalFileNames = FileManager.getStorageDirectories(ZApplication.appContext)
                externalFileNames?.let {
                    for (externalFileName in externalFileNames) {
                        SendMessage(handler, MessageType.PROGRESS, index++, externalFileNames.size)

                        // Every entry under each storage root is removed, but the root directory
                        // itself is kept. A null listing, as for an unreadable directory, is
                        // skipped.
                        val files = File(externalFileName).listFiles()
                        files?.let {
                            for (file in files) {
                                val deletion = RecursiveDelete()
                                deletion.Delete(file)
                            }
                        }
                    }
                }
            }

            if (VersionCompare(preVersion, "6.1.0") < 0) {
            }

            // The test includes zero, so this block also runs when the stored version equals this
            // one. Only top-level .xml files in filesDir are touched; subdirectories are not
            // searched.
            if (VersionCompare(preVersion, "6.1.3") <= 0) {
                val files = ZApplication.appContext.filesDir?.listFiles()

                var index = 0 // progress
                files?.let {
                    for (file in files) {
                        SendMessage(handler, MessageType.PROGRESS, index++, files.size)

                        if (file.isFile && file.name.endsWith(".xml")) {
                            try {
                                if (!file.delete()) {
                                    ELog.Log("deleting xml fail " + file.name)
                                }
                            }
                            catch (e: Exception) {
                                ELog.Log("deleting xml fail with error" + file.name)
                                ELog.Log(EelException.GetErrorInfo(e))
                            }
                        }
                    }
                }
            }

            // Matches top-level names such as "co5.json". Files starting with "ce" survive here
            // and are read later by the 7.0.0 block.
            if (VersionCompare(preVersion, "6.2.3") <= 0) {
                val files = ZApplication.appContext.filesDir?.listFiles()

                var index = 0 // progress
                files?.let {
                    for (file in files) {
                        SendMessage(handler, MessageType.PROGRESS, index++, files.size)

                        if (file.isFile && file.name.startsWith("co") && file.name.endsWith(".json")) {
                            try {
                                if (!file.delete()) {
                                    ELog.Log("deleting unencrypted course file fail " + file.name)
                                }
                            }
                            catch (e: Exception) {
                                ELog.Log("deleting unencrypted course file fail with error" + file.name)
                                ELog.Log(EelException.GetErrorInfo(e))
                            }
                        }
                    }
                }
            }

            // Names are lowercased before the suffix test, so ".DB" matches too. Other files in
            // the directory are left in place.
            if (VersionCompare(preVersion, "6.4.0") < 0) {
                // delete dictionaries
                ELog.Log("deleting dictionaries and pronunciations")

                val directory = FileManager.getDeviceExternalFilesDir(ZApplication.appContext, "Dictionary")
                directory.listFiles()?.let { files ->
                    var index = 0 // progress

                    files.forEach {
                        SendMessage(handler, MessageType.PROGRESS, index++, files.size)

                        if (it.name.lowercase().endsWith(".db")) {
                            try {
                                if (!it.delete()) {
                                    ELog.Log("deleting dictionary file fail " + it.name)
                                }
                            } catch (e: Exception) {
                                ELog.Log("deleting dictionary file fail with error " + it.name)
                                ELog.Log(EelException.GetErrorInfo(e))
                            }
                        }
                    }
                }

                // Same pass as above for .mp3 files in the pronunciation directory.
                val pronounceDirectory = FileManager.getDeviceExternalFilesDir(ZApplication.appContext, ResourceManager.DIR_PRONOUNCE)
                pronounceDirectory.listFiles()?.let { files ->
                    var index = 0 // progress

                    files.forEach {
                        SendMessage(handler, MessageType.PROGRESS, index++, files.size)

                        if (it.name.lowercase().endsWith(".mp3")) {
                            try {
                                if (!it.delete()) {
                                    ELog.Log("deleting dictionary file fail " + it.name)
                                }
                            } catch (e: Exception) {
                                ELog.Log("deleting dictionary file fail with error " + it.name)
                                ELog.Log(EelException.GetErrorInfo(e))
                            }
                        }
                    }
                }
            }

            // One try covers the whole block. An exception such as a non-numeric goal at toInt
            // skips the rest of it, and the outer catch sends ERROR, so the error dialog appears.
            if (VersionCompare(preVersion, "7.0.0") < 0) {
                try {
                    // Sending progress first makes the handler show the progress layout before the
                    // slower steps.
                    SendMessage(handler, MessageType.PROGRESS,0, 1)

                    // the study goal was stored as a string before; store it as an int
                    val studyDuration = SettingsManager.userPreferences.getString("pref_study_duration_goal", "20").toInt()
                    SettingsManager.userPreferences.edit().remove("pref_study_duration_goal").commit()
                    SettingsManager.userPreferences.edit().putInt("pref_study_duration_goal", studyDuration).commit()

                    SettingsManager.appPreferences.edit().putLong("last_database_update_index", 10000).commit()

                    val assetManager = assets
                    // Each line maps an old path to a new one, both relative to a storage root.
                    val inputStream = assetManager.open("v7_0_0_files_map.csv")
                    val tempIndexList = inputStream.bufferedReader().readLines()

                    // old relative path -> new relative path
                    val indexList = tempIndexList.associate {
                        // Only the first two fields count, trimmed: " a/b.mp3 , x/b.mp3 " becomes
                        // "a/b.mp3" to "x/b.mp3". Short lines all become "NA" to "NA". For
                        // duplicate old paths, associate keeps the last line.
                        val data = it.split(",")
                        if (data.size < 2) {
                            "NA" to "NA"
                        } else {
                            data[0].trim() to data[1].trim()
                        }
                    }

                    val storageDirectories = FileManager.getStorageDirectories(ZApplication.appContext)
                    for (storageDirectory in storageDirectories) {
                        val rootFile = File(storageDirectory)

                        // The walk is collected into a list before any file is moved or deleted,
                        // so the traversal is not affected by the changes. The list includes
                        // rootFile itself, whose relative path is empty.
                        val walkedFiles = rootFile.walk().toList()

                        // old resource moving
                        walkedFiles.forEachIndexed { index, file ->
                            SendMessage(handler, MessageType.PROGRESS, index, walkedFiles.size)

                            // Backslashes become slashes so the path matches the map keys.
                            val relative = file.relativeTo(rootFile).path.replace('\\', '/')
                            val new = indexList[relative]
                            if (new != null) {
                                try {
                                    ELog.Log("v7 migration moving $relative to $new")

                                    // Kotlin's copyTo creates missing parent directories and, with
                                    // overwrite, replaces an existing target. The source is
                                    // deleted only after the copy succeeds.
                                    file.copyTo(File(File(storageDirectory, "Content"), new), overwrite = true)

                                    // remove old files
                                    file.delete()
                                } catch (e: Exception) {
                                    // A failed move reports ERROR but the loop goes on with the
                                    // next file.
                                    SendMessage(handler, MessageType.ERROR)

                                    ELog.Log("deleting v7 file fail with error " + file.name)
                                    ELog.Log(EelException.GetErrorInfo(e))
                                }
                            }

                            // delete all thumbnails
                            if (relative.contains("thumbnail")) {
                                // Any path containing "thumbnail" is deleted, including one just
                                // copied from the map. A delete of a non-empty directory returns
                                // false without a message.
                                file.delete()
                            }
                        }

                        // clean up empty directories
                        rootFile.listFiles()?.forEach {
                            // listFiles() returns null for plain files, so only directories that
                            // are now empty match. Only direct children of the root are checked;
                            // empty nested directories stay.
                            if (it.listFiles()?.isEmpty() == true) {
                                try {
                                    it.delete()
                                } catch (e: Exception) {
                                    ELog.Log("deleting v7 dir fail with error " + it.name)
                                    ELog.Log(EelException.GetErrorInfo(e))
                                }
                            }
                        }
                    }

                    // Collections are created only for a logged-in user. Otherwise the "ce" course
                    // files stay in filesDir.
                    if (UserAccountManager.LoginDataAvailable()) {
                        // create all holding courses as collections
                        val files = ZApplication.appContext.filesDir?.listFiles()

                        var index = 0 // progress
                        files?.let {
                            for (file in files) {
                                SendMessage(handler, MessageType.PROGRESS, index++, files.size)

                                if (file.isFile && file.name.startsWith("ce") && file.name.endsWith(".json")) {
                                    // "ce12.json" gives courseId 12, sent as id "12000". A name
                                    // that is not numeric throws, which the surrounding try turns
                                    // into an ERROR and skips the remaining files.
                                    val courseId = file.name.replace("ce", "").replace(".json", "").toInt()

                                    NetworkIO(jobTitle = "get collection brief",
                                            api = "collection.php",
                                            method = "GET",
                                            returnType = NetworkIO.RETURN_BYTE_ARRAY,
                                            getParameters = hashMapOf(
                                                    "id" to (courseId * 1000).toString(),
                                                    "brief" to "1"
                                            ),
                                            onFinish = { success, response ->
                                                if (success) {
                                                    // An unsuccessful request leaves the local file in
                                                    // place. A parse or database failure logs the raw
                                                    // response and also keeps the file.
                                                    try {
                                                        // The server response is parsed and added to the
                                                        // database before the local course file is deleted.
                                                        val courseCommon = PartData.PartCommon(JSONObject(String(response)), ZApplication.appNum)
                                                        DatabaseManager.AddCollectionToDb(courseCommon, false)

                                                        // remove old files
                                                        try {
                                                            // The local course file is deleted only after
                                                            // its collection is added.
                                                            if (!file.delete()) {
                                                                ELog.Log("deleting old course file fail " + file.name)
                                                            }
                                                        }
                                                        catch (e: Exception) {
                                                            ELog.Log("deleting old course file fail with error" + file.name)
                                                            ELog.Log(EelException.GetErrorInfo(e))
                                                        }
                                                    } catch (e: Exception) {
                                                        ELog.Log("*** holding collections failed ***")
                                                        ELog.Log(String(response))
                                                        ELog.Log(EelException.GetErrorInfo(e))
                                                    }
                                                }
                                            }).Start()
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    SendMessage(handler, MessageType.ERROR)

                    ELog.Log("deleting v7 dir fail with error ")
                    ELog.Log(EelException.GetErrorInfo(e))
                }
            }

            if (VersionCompare(preVersion, "7.0.1") < 0) {
                // Reads the int written by the 7.0.0 block, or 20 when the key is absent.
                val oldGoal = SettingsManager.userPreferences.getInt("pref_study_duration_goal", 20)
                val reverseGoal = SettingsManager.RevertStudyGoalValue(oldGoal)
                SettingsManager.userPreferences.edit().putInt("pref_study_duration_goal", reverseGoal).commit()
            }

            if (VersionCompare(preVersion, "7.1.0") < 0) {
                // Resets the stored update-check value to 0.
                SettingsManager.appPreferences.edit().putInt("last_check_for_update", 0).commit()
            }

            if (VersionCompare(preVersion, "7.1.1") < 0) {
                // Removes only the temp folder under _fetchData in filesDir, recursively, and only
                // if it exists.
                val rootPath = "${ZApplication.appContext.filesDir.absoluteFile}/_fetchData/temp"
                if (File(rootPath).exists()) {
                    ELog.Log("removing fetch directory")
                    FileManager.deleteRecursive(File(rootPath))
                }
            }

            if (VersionCompare(preVersion, "7.2.0") < 0) {
                // Written for upgrading users so that Launch skips onboarding for them.
                SettingsManager.appPreferences.edit().putBoolean("onboarding_shown", true).commit()
            }

            if (VersionCompare(preVersion, "7.2.5") < 0) {
                // finish interrupted "temp_" downloads
                FileManager.getStorageDirectories(ZApplication.appContext).map { File(it, "Content") }.forEach {
                    it.walk().forEach {
                        try {
                            if (it.name.startsWith("temp_")) {
                                val newFile = File(it.parent, it.name.replace("temp_", ""))
                                if (newFile.exists()) {
                                    it.delete()
                                } else {
                                    it.renameTo(newFile)
                                }
                            }
                        } catch (e: Exception) {
                        }
                    }
                }
            }

            // Sizes are summed in whole kilobytes by integer division per file. A 1500-byte file
            // adds 1, and a file under 1024 bytes adds 0 to the size but still counts. Files
            // starting with "temp_" are excluded.
            if (VersionCompare(preVersion, "7.2.16") < 0) {
                ELog.Log("file statistics analayser started")

                val storageDirectories = FileManager.getStorageDirectories(ZApplication.appContext)

                val textStat = object {
                    var count : Int = 0
                    var size : Long = 0
                }
                val videoStat = object {
                    var count : Int = 0
                    var size : Long = 0
                }
                val audioStat = object {
                    var count : Int = 0
                    var size : Long = 0
                }

                // Only one progress step is sent for the whole scan, which shows half progress.
                SendMessage(handler, MessageType.PROGRESS, 1, 2)
                storageDirectories.map { File(it, "Content") }.forEach {
                    it.walk().forEach {
                        try {
                            if (!it.name.startsWith("temp_")) {
                                if (it.name.endsWith(".bin")) {
                                    textStat.count++
                                    textStat.size += (it.length() / 1024)
                                }
                                if (it.name.endsWith(".mp3")) {
                                    audioStat.count++
                                    audioStat.size += (it.length() / 1024)
                                } else if (it.name.endsWith(".oga")) {
                                    audioStat.count++
                                    audioStat.size += (it.length() / 1024)
                                }
                                if (it.name.endsWith(".mp4")) {
                                    videoStat.count++
                                    videoStat.size += (it.length() / 1024)
                                }
                            }
                        } catch (e: Exception) {}
                    }
                }

                // The counts and sizes are sent as GET parameters; no onFinish callback is
                // attached, so the outcome does not affect the migration.
                NetworkIO(
                        jobTitle = "send file statistics",
                        method = "GET",
                        api = "analytics.php",
                        returnType = NetworkIO.RETURN_NONE,
                        getParameters = hashMapOf(
                                "text_count" to textStat.count.toString(),
                                "text_size" to textStat.size.toString(),
                                "audio_count" to audioStat.count.toString(),
                                "audio_size" to audioStat.size.toString(),
                                "video_count" to videoStat.count.toString(),
                                "video_size" to videoStat.size.toString()
                        )
                ).Start()

                ELog.Log("file statistics analayser finished ${textStat.count}  ${textStat.size}  ${audioStat.count}  ${audioStat.size}  ${videoStat.count}  ${videoStat.size}")

            }

            // Sent after every block, even when ERROR was reported, so the handler always reaches
            // Launch or the error dialog once this line runs.
            SendMessage(handler, MessageType.DONE)
        }
    }
}
