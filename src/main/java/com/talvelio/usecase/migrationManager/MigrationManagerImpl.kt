/*
 * Moves data left by an older install into the current storage: leftover preference files, old
 * dictionaries and downloaded media. The isNeed methods detect old preference files, old databases
 * or a leftover zip. migrateSetting then copies the first old preference file's values into the
 * account manager, the settings manager and the dictionary table. It also rewrites the second
 * file's values into the current settings JSON. deleteOldSetting removes both files, so it must
 * run after migrateSetting has read them. migrateContent separately moves media from numbered
 * Content subfolders into one flat content folder, renaming ids through two bundled CSV maps and
 * reporting progress.
 */
package com.talvelio.usecase.migrationManager

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import com.google.gson.Gson
import com.talvelio.R
import com.talvelio.data.models.IdsModel
import com.talvelio.data.models.OldDictionaryModel
import com.talvelio.data.source.local.AppDatabase
import com.talvelio.data.source.local.entities.DictionaryEntity
import com.talvelio.tools.utils.Utils
import com.talvelio.tools.utils.fileUtil.FileUtil
import com.talvelio.tools.utils.log.ZLog
import com.talvelio.usecase.accountManager.AccountData
import com.talvelio.usecase.accountManager.AccountManager
import com.talvelio.usecase.appLogManager.AppLogManager
import com.talvelio.usecase.appSettingManager.AppSetting
import com.talvelio.usecase.appSettingManager.AppSettingManager
import com.talvelio.usecase.appSettingManager.TranslateVisualMode
import io.sentry.Hint
import io.sentry.Sentry
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.regex.Matcher
import java.util.regex.Pattern
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.math.floor
import kotlin.math.roundToInt
import org.json.JSONObject

/**
 * Held as one injected instance, so the lookup maps below are built once and shared by every
 * migration call.
 */
@Singleton
class MigrationManagerImpl @Inject constructor(
    val appDatabase: AppDatabase,
    val accountManager: AccountManager,
    val appSettingManager: AppSettingManager,
    val fileUtil: FileUtil,
    val appLogManager: AppLogManager,
) : MigrationManager {

    /**
     * The two file names are matched against the shared_prefs listing; substringBefore(".") turns
     * them into the preference names passed to getSharedPreferences, e.g. "settings1.xml" becomes
     * "settings1".
     */
    companion object {
        const val lastSetting1Name = "settings1.xml"
        const val lastSetting2Name = "settings2.xml"
        /**
         * Key string handed to Utils.getDeEncryptionCipher for every value that getDecryptedValue
         * decrypts.
         */
        const val AES_KEY = "AES_KEY_PLACEHOLDER"

        //Account
        const val KeyOldUserId = "user_id"
        const val KeyOldEmail = "email"
        const val KeyOldPhone = "phone"
        const val KeyOldToken = "token"
        /**
         * After decryption, the value stored under this key's hash is a JSON array that
         * migrateSetting parses into OldDictionaryModel items.
         */
        const val KeyOldDictionaries = "dictionaries"
        /**
         * The decrypted value for this key is stored again under the new key given by
         * lastSetting1KeysMap.
         */
        const val KeyOldFireBase = "firebase_notification_token"
    }

    /**
     * Compared by exact name with context.databaseList() in isNeedDatabaseMigration.
     */
    override val lastDatabaseNames = arrayListOf(
        "eeldb.db",
        "eelsdb.db",
        "eelpdb.db",
        "eelcdb.db",
        "eelldb.db"
    )

    /**
     * Maps an old dictionary file name to its new id; getNewFileNameByNewId then turns the id into
     * the file name used on disk.
     */
    private val fileNameIdMap: Map<String, String> = mapOf(
        "longmanen.db" to "longmanen",
        "collinsen.db" to "collinsen",
        "cambridgeen.db" to "cambridgeen",
        "googlefa.db" to "googlefa",
        "fastdic.db" to "fastdic"
    )

    /**
     * Raw key names whose MD5 hashes are the real keys inside settings1; getEncodedKeyMapSetting1
     * hashes each of them.
     */
    private val lastSetting1KeysList: List<String> = listOf(
        KeyOldUserId,
        KeyOldEmail,
        KeyOldPhone,
        KeyOldToken,
        KeyOldDictionaries,
        KeyOldFireBase
    )

    /**
     * Only the firebase token is copied under a new key; migrateSetting reads it with getValue,
     * which throws if the entry is absent.
     */
    private val lastSetting1KeysMap: Map<String, String> = mapOf(
        KeyOldFireBase to "com.talvelio_app_fcm_token"
    )

    /**
     * Rebuilt on every call: maps each raw key name to calculateMD5 of its UTF-8 bytes, because
     * settings1 stores values under hashed names; a null digest ends in a NullPointerException
     * from the !! operator.
     */
    private fun getEncodedKeyMapSetting1(): Map<String, String> {
        val lastSettingKeys = mutableMapOf<String, String>()
        lastSetting1KeysList.forEach {
            lastSettingKeys[it] = fileUtil.calculateMD5(it.toByteArray())!!
        }
        return lastSettingKeys
    }

    /**
     * Base64-decodes the stored text with flag 0, decrypts it and reads the bytes as UTF-8; any
     * exception is reported to Sentry and gives null, so callers treat that value as absent.
     */
    private fun getDecryptedValue(encodedValue: String?): String? {
        return try {
            // A fresh cipher is built for each value, so no cipher state is shared between calls.
            val cipher = Utils.getDeEncryptionCipher(false, AES_KEY, "AES", false)
            val decryptedValue = cipher.doFinal(Base64.decode(encodedValue, 0))
            decryptedValue.toString(Charsets.UTF_8)
        } catch (e: Exception) {
            Sentry.captureException(e, Hint().apply {
                set("message", "decrypt failed in migration")
            })
            null
        }
    }

    /**
     * With the default "", a missing key yields "", which toIntOrNull turns into null and the
     * callers then replace with 0.
     */
    private fun getStringValue(
        keyName: String, sharedPref: SharedPreferences, defaultValue: String? = ""
    ): String? {
        return sharedPref.getString(keyName, defaultValue)
    }

    private fun getBooleanValue(
        keyName: String, sharedPref: SharedPreferences, defaultValue: Boolean = false
    ): Boolean {
        return sharedPref.getBoolean(keyName, defaultValue)
    }

    private fun getIntValue(
        keyName: String, sharedPref: SharedPreferences, defaultValue: Int = 0
    ): Int {
        return sharedPref.getInt(keyName, defaultValue)
    }

    /**
     * Index 1 gives SERVER1 and 2 gives SERVER2; 0, which is what a missing or non-numeric
     * preference becomes, and any other number give AUTO.
     */
    private fun getProperServerMirror(index: Int): String {
        return when (index) {
            1 -> "SERVER1"
            2 -> "SERVER2"
            else -> "AUTO"
        }
    }

    /**
     * 1 gives WHEN_LONG_CLICK and 2 gives NEVER; every other index, including the 0 used for
     * missing values, gives WHEN_CLICK_ICON.
     */
    private fun getProperShowHelp(index: Int): String {
        return when (index) {
            1 -> "WHEN_LONG_CLICK"
            2 -> "NEVER"
            else -> "WHEN_CLICK_ICON"
        }
    }

    /**
     * Like the next four converters: only index 1 picks the first option, and everything else,
     * including a missing value read as 0, picks the second.
     */
    private fun getProperPronunciation(index: Int): String {
        return if (index == 1) "BRITISH" else "AMERICAN"
    }

    private fun getProperLeitnerReaderAccent(index: Int): String {
        return if (index == 1) "BRITISH" else "AMERICAN"
    }

    private fun getProperPreferredContent(index: Int): String {
        return if (index == 1) "AUDIO" else "VIDEO"
    }

    /**
     * Returns the enum constant itself rather than a name string; the value is put unchanged into
     * the settings JSON.
     */
    private fun getProperVisualiseTranslation(index: Int): TranslateVisualMode {
        return if (index == 1) TranslateVisualMode.JUST_TRANSLATION else TranslateVisualMode.MIX
    }

    private fun getProperFont(index: Int): String {
        return if (index == 1) "TYPE1" else "TYPE0"
    }

    /**
     * Scales the old goal by 5.77, then floors; after floor the value is already whole, so
     * roundToInt only converts it. Example: 10 gives 57.7, then 57; 0, which is also what a
     * missing preference gives, stays 0; -1 gives -6.
     */
    private fun getProperDurationGoal(index: Int): Int {
        return floor(index.times(5.77)).roundToInt()
    }

    /**
     * Gives the text "true" only for 0, which is also what a missing or non-numeric preference
     * becomes; any other number gives "false".
     */
    private fun getProperDeviceStorage(storage: Int?): String {
        return (storage == 0).toString()
    }

    /**
     * Compares the stored text exactly, so "2" gives BIG but "2.0" or "1" falls to MEDIUM.
     */
    private fun getProperFontSize(index: String): String {
        return when (index) {
            "0.7" -> "VERY_LITTLE"
            "0.85" -> "LITTLE"
            "1.5" -> "LITTLE_BIG"
            "2" -> "BIG"
            "3" -> "VERY_BIG"
            else -> "MEDIUM"
        }
    }

    /**
     * There is no case for "0.7" here, unlike the font size, so that value and any other unlisted
     * text give MEDIUM.
     */
    private fun getProperLineSpace(index: String): String {
        return when (index) {
            "0.85" -> "LITTLE"
            "1.5" -> "BIG"
            "2" -> "VERY_BIG"
            else -> "MEDIUM"
        }
    }

    /**
     * Reads settings2 in private mode (0) and builds, for each new setting name, a pair of the
     * converted value and the section it belongs to; migrateSetting uses the section to pick the
     * nested JSON object and the map key as the property name.
     */
    private fun getSetting2Map(context: Context): MutableMap<String, Pair<Any?, SettingType>> {
        val settingName = lastSetting2Name.substringBefore(".")
        val sharedPref = context.getSharedPreferences(settingName, 0)
        // Every value is read and converted while the map is built, so the preferences are read
        // once per call.
        return mutableMapOf(
            "xpGoal" to Pair(
                getProperDurationGoal(getIntValue("pref_study_duration_goal", sharedPref)),
                SettingType.GeneralAppSetting
            ),
            "serverState" to Pair(
                getProperServerMirror(
                    getStringValue("pref_serverMirrors", sharedPref)?.toIntOrNull() ?: 0
                ),
                SettingType.GeneralAppSetting
            ),
            "autoBackup" to Pair(
                getBooleanValue(
                    "pref_auto_backup",
                    sharedPref
                ), SettingType.GeneralAppSetting
            ),
            "showNotification" to Pair(
                getBooleanValue("pref_all_notification_enabled", sharedPref),
                SettingType.NotificationSetting
            ),
            "showStreakNotification" to Pair(
                getBooleanValue("pref_streak_notification_enable", sharedPref),
                SettingType.NotificationSetting
            ),
            "streakNotificationAutoTime" to Pair(
                getBooleanValue("pref_streak_notification_autotime", sharedPref),
                SettingType.NotificationSetting
            ),
            "streakNotificationTime" to Pair(
                getProperStreakTime(
                    getStringValue("pref_streak_notification_time", sharedPref)
                ) ?: "00:00", SettingType.NotificationSetting
            ),
            "defaultStorageIsDevice" to Pair(
                getProperDeviceStorage(
                    getStringValue("pref_storageLocation", sharedPref)?.toIntOrNull() ?: 0
                ), SettingType.GeneralAppSetting
            ),
            "showHelpState" to Pair(
                getProperShowHelp(
                    getStringValue("pref_show_help", sharedPref)?.toIntOrNull() ?: 0
                ), SettingType.GeneralAppSetting
            ),
            "leitnerPronunciation" to Pair(
                getProperPronunciation(
                    getStringValue("pref_leitnerDefaultPronounciation", sharedPref)?.toIntOrNull()
                        ?: 0
                ), SettingType.LeitnerSetting
            ),
            "leitnerSentenceReaderAccent" to Pair(
                getProperLeitnerReaderAccent(
                    getStringValue("pref_leitnerSentenceReaderAccent", sharedPref)?.toIntOrNull()
                        ?: 0
                ), SettingType.LeitnerSetting
            ),
            "autoScroll" to Pair(
                getBooleanValue("pref_auto_scroll", sharedPref, true),
                SettingType.GeneralAppSetting
            ),
            "playerPreferred" to Pair(
                getProperPreferredContent(
                    getStringValue("pref_playerDefaultContent", sharedPref)?.toIntOrNull() ?: 0
                ), SettingType.PlayerAppSetting
            ),
            "saveLastPlayLocation" to Pair(
                getBooleanValue("pref_savePlaybackLastPosition", sharedPref),
                SettingType.GeneralAppSetting
            ),
            "translateVisualMode" to Pair(
                getProperVisualiseTranslation(
                    getStringValue("pref_playerTranslateVisualMode", sharedPref)?.toIntOrNull() ?: 0
                ), SettingType.GeneralAppSetting
            ),
            "playerFontSize" to Pair(
                getProperFontSize(
                    getStringValue("pref_player_text_size", sharedPref)!!
                ), SettingType.PlayerAppSetting
            ),
            "playerLineSpace" to Pair(
                getProperLineSpace(
                    getStringValue("pref_player_line_space", sharedPref)!!
                ), SettingType.PlayerAppSetting
            ),
            "playerFont" to Pair(
                getProperFont(
                    getStringValue("pref_player_font", sharedPref)?.toIntOrNull() ?: 0
                ), SettingType.PlayerAppSetting
            ),
            "playerUseSoftwareLayer" to Pair(
                getBooleanValue("pref_player_use_software_layer", sharedPref),
                SettingType.PlayerAppSetting
            )
        )
    }

    /**
     * Empty or null gives null, and the caller then substitutes "00:00"; longer text is cut to its
     * first five characters, e.g. "07:30:00" gives "07:30"; shorter text is returned as it is.
     */
    private fun getProperStreakTime(time: String?): String? {
        return if (time.isNullOrEmpty()) null else if (time.length > 5) time.substring(
            0,
            5
        ) else time
    }

    /**
     * Points at the app's shared_prefs folder under dataDir, where each preference name is stored
     * as a file.
     */
    private fun getSharedPreferencesDirectory(context: Context): File {
        val applicationInfo = context.applicationInfo
        return File(applicationInfo.dataDir, "shared_prefs")
    }

    /**
     * Uses a substring test on each name, so any listed file name containing "settings1.xml" or
     * "settings2.xml" counts; an unreadable folder (null list) gives false.
     */
    override fun isNeedSettingMigration(context: Context): Boolean {
        getSharedPreferencesDirectory(context).list()?.forEach {
            if (it.contains(lastSetting1Name) || it.contains(lastSetting2Name)) {
                return true
            }
        }
        return false
    }

    /**
     * A leftover zappTemp.zip in filesDir alone is enough to return true, before any database name
     * is checked.
     */
    override fun isNeedDatabaseMigration(context: Context): Boolean {
        if (File("${context.filesDir.path}/zappTemp.zip").exists()) {
            return true
        }
        context.databaseList().forEach {
            if (lastDatabaseNames.contains(it)) {
                return true
            }
        }
        return false
    }

    /**
     * Each old file is handled only if its exact name appears in the listing; here Array.contains
     * compares whole names, unlike the substring test in isNeedSettingMigration.
     */
    override suspend fun migrateSetting(context: Context) {
        appLogManager.sendLog("Migration", "start setting migration")
        // If the folder cannot be listed, nothing is migrated and the method returns quietly.
        val sharedPreferencesDirectory = getSharedPreferencesDirectory(context).list() ?: return
        if (sharedPreferencesDirectory.contains(lastSetting1Name)) {
            appLogManager.sendLog("Migration", "old setting1 is exist yet, let's to migrate it...")
            val settingName = lastSetting1Name.substringBefore(".")
            val sharedPref = context.getSharedPreferences(settingName, 0)
            // Hashed once here and reused for every lookup of this file.
            val lastSettingKeysMap = getEncodedKeyMapSetting1()
            //Save firebase token if exist
            lastSettingKeysMap[KeyOldFireBase]?.let {
                // Only a value that exists and decrypts is copied; a decrypt failure leaves the
                // new key unwritten.
                if (sharedPref.contains(it)) {
                    getDecryptedValue(sharedPref.getString(it, ""))?.let { value ->
                        val key = lastSetting1KeysMap.getValue(KeyOldFireBase)
                        appSettingManager.putString(key, value)
                    }
                }
            }
            //Save Account Data
            val accountData = AccountData()
            // The token is set only when decryption succeeds, while phone and email below take the
            // decrypt result directly, so a failed decrypt leaves them null.
            lastSettingKeysMap[KeyOldToken]?.let {
                if (sharedPref.contains(it)) {
                    getDecryptedValue(sharedPref.getString(it, ""))?.let {
                        accountData.token = it
                    }
                }
            }
            lastSettingKeysMap[KeyOldPhone]?.let {
                if (sharedPref.contains(it)) {
                    accountData.phone =
                        getDecryptedValue(sharedPref.getString(it, ""))
                }
            }
            lastSettingKeysMap[KeyOldEmail]?.let {
                if (sharedPref.contains(it)) {
                    accountData.email =
                        getDecryptedValue(sharedPref.getString(it, ""))
                }
            }
            // Runs whenever settings1 is present, even when none of the three keys was found.
            accountManager.updateAccount(accountData)
            appLogManager.sendLog("Migration", "update Account Data from old setting")

            //Save OLD Dictionaries info
            lastSettingKeysMap[KeyOldDictionaries]?.let {
                if (sharedPref.contains(it)) {
                    // A failed decrypt gives an empty list, so the loop is skipped but the old
                    // dictionary folder is still removed below.
                    val dictionaryListModels = getDecryptedValue(sharedPref.getString(it, ""))?.let {
                        Gson().fromJson(it, Array<OldDictionaryModel>::class.java).toList()
                    } ?: emptyList()
                    appLogManager.sendLog(
                        "Migration", "start migration ${dictionaryListModels.size} old Dictionaries"
                    )
                    dictionaryListModels.forEach {
                        // A file name missing from fileNameIdMap is skipped.
                        if (getNewIdByOldFileName(it.file_name).isEmpty()) return@forEach
                        // Example: "googlefa.db" maps to id "googlefa" and then to the new file
                        // "en2fa.db"; the other known names keep their file name.
                        val newFileName = getNewFileNameByNewId(getNewIdByOldFileName(it.file_name))
                        try {
                            // An IOException is only logged, and the row below is still inserted,
                            // so the dictionary stays selected even if its file did not move.
                            fileUtil.migrateOldDictionary(it.file_name, newFileName = newFileName)
                        } catch (e: IOException) {
                            ZLog.e(e.message.toString(), e)
                            appLogManager.sendLog(
                                "Migration",
                                "an IO Exception caught in moving dictionary file of ${it.file_name} => $e"
                            )

                        }
                        appLogManager.sendLog(
                            "Migration",
                            "insert ${it.file_name} to database as selected Dictionary"
                        )
                        // The row id is the new id, and offlineSelected is set to true for each
                        // migrated dictionary.
                        appDatabase.selectedDictionaryDao().insert(
                            DictionaryEntity(
                                id = getNewIdByOldFileName(it.file_name),
                                title = it.name,
                                onlineUrl = it.url_online,
                                offlineUrl = it.url_offline,
                                offlineSelected = true
                            )
                        )
                    }
                    // Runs after the loop whatever each file move did.
                    fileUtil.removeOldDictionaryDirectory()
                    appLogManager.sendLog(
                        "Migration",
                        "${dictionaryListModels.size} old Dictionaries files migrated from old setting"
                    )
                }
            }
            appLogManager.sendLog("Migration", "finish migration of setting1")

        }
        if (sharedPreferencesDirectory.contains(lastSetting2Name)) {
            appLogManager.sendLog("Migration", "old setting2 is exist yet, let's to migrate it...")
            val settingName = lastSetting2Name.substringBefore(".")
            val sharedPref = context.getSharedPreferences(settingName, 0)
            // The current settings are read first so that properties not present in rawMap keep
            // their present values in the rewritten JSON.
            val currentSetting = appSettingManager.getAppSetting()

            if (sharedPref.contains("pref_speedSelect") && sharedPref.contains("pref_defaultSpeedSelect")) {
                val voiceSpeedList = sharedPref.getStringSet("pref_speedSelect", emptySet())
                val currentSpeed = sharedPref.getString("pref_defaultSpeedSelect", "1x")
                appLogManager.sendLog(
                    "Migration",
                    "start migrate speed selected List of player ->$voiceSpeedList"
                )
                appLogManager.sendLog("Migration", "finish migrate speed selected List of player")
            }

            // The settings are round-tripped through Gson and JSONObject so that single properties
            // can be replaced by name inside the four nested sections; getJSONObject throws if a
            // section is missing from Gson's output.
            val rawMap = getSetting2Map(context)
            val json = Gson().toJson(currentSetting, AppSetting::class.java)
            val jsonObject = JSONObject(json)
            val generalAppSetting = jsonObject.getJSONObject("generalAppSetting")
            val playerAppSetting = jsonObject.getJSONObject("playerAppSetting")
            val leitnerSetting = jsonObject.getJSONObject("leitnerSetting")
            val notificationSetting = jsonObject.getJSONObject("notificationSetting")

            // Each entry goes into exactly one section, chosen by its SettingType; put replaces a
            // property that already has the same name.
            rawMap.forEach { entry ->
                val value = entry.value.first
                if (entry.value.second == SettingType.GeneralAppSetting) generalAppSetting.put(
                    entry.key,
                    value
                )
                if (entry.value.second == SettingType.PlayerAppSetting) playerAppSetting.put(
                    entry.key,
                    value
                )
                if (entry.value.second == SettingType.LeitnerSetting) leitnerSetting.put(
                    entry.key,
                    value
                )
                if (entry.value.second == SettingType.NotificationSetting) notificationSetting.put(
                    entry.key,
                    value
                )
            }
            jsonObject.put("generalAppSetting", generalAppSetting)
            jsonObject.put("playerAppSetting", playerAppSetting)
            jsonObject.put("leitnerSetting", leitnerSetting)
            jsonObject.put("notificationSetting", notificationSetting)
            // The whole patched object is saved as one JSON string under the settings key.
            appSettingManager.putString(
                "com.talvelio_app_setting_key",
                jsonObject.toString()
            )
            appLogManager.sendLog("Migration", "finish migration of setting2")
        }
    }

    /**
     * Must follow migrateSetting, which reads both files; the result of each delete is not
     * checked, so a file that cannot be removed is left in place without notice.
     */
    override fun deleteOldSetting(context: Context) {
        File(getSharedPreferencesDirectory(context).toString() + "/$lastSetting1Name").delete()
        File(getSharedPreferencesDirectory(context).toString() + "/$lastSetting2Name").delete()
        appLogManager.sendLog("Migration", "old settings(1&2) files removed")
    }

    /**
     * Both raw CSV maps are loaded first; getMigrationIdsMap closes each stream. Every storage
     * location that has a "Content" folder is migrated into a "content" folder at the same place.
     */
    override suspend fun migrateContent(
        context: Context,
        onProgress: (Int, String) -> Unit
    ) {

        val inputStreamZbook =
            context.resources.openRawResource(R.raw.old_part_id_map_zbook)
        val inputStreamZoom =
            context.resources.openRawResource(R.raw.old_part_id_map_zoom)

        val migrationIdsMapZbook: Map<String, IdsModel> = getMigrationIdsMap(inputStreamZbook)
        val migrationIdsMapZoom: Map<String, IdsModel> = getMigrationIdsMap(inputStreamZoom)

        val storages = fileUtil.getStorageDirectories(context)
        for (location in storages.withIndex()) {
            val contentFile = File(location.value, "Content")
            if (contentFile.exists()) {
                val currentI = location.index
                // Scales this location's 0 to 100 progress into its share of the whole. Example:
                // with 2 locations, the second one at 50 reports (100 + 50) / 2 = 75. A location
                // without Content reports nothing for its share.
                migrateFileContents(
                    contentDirectory = contentFile,
                    newDirectory = File("${location.value}/content"),
                    migrationIdsMapZbook = migrationIdsMapZbook,
                    migrationIdsMapZoom = migrationIdsMapZoom,
                    onProgress = { progress, file ->
                        onProgress(((currentI * 100) + progress) / storages.size, file)
                    }
                )
            }
        }
    }

    /**
     * Handles the subfolders "1", "2" and "3" in that order, each taking one third of the progress
     * range (0, 33 and 66 offsets). Each file is renamed to word_id.extension, and ids from
     * folders 2 and 3 are translated through the zoom and zbook maps.
     */
    private fun migrateFileContents(
        contentDirectory: File,
        newDirectory: File,
        migrationIdsMapZbook: Map<String, IdsModel>,
        migrationIdsMapZoom: Map<String, IdsModel>,
        onProgress: (Int, String) -> Unit
    ) {
        // mkdir creates only the last level; its parent is the storage location, which exists
        // because Content was found there.
        if (!newDirectory.exists()) {
            newDirectory.mkdir()
            appLogManager.sendLog("Migration", "newDirectory created at ${newDirectory.path} ")

        }
        val contentNames = contentDirectory.list()
        contentNames?.let {
            // Array.contains compares whole names, so only a subfolder named exactly "1" is
            // handled.
            if (it.contains("1")) {
                val secoundLevelFile = File("$contentDirectory/1/")
                secoundLevelFile.listFiles()?.let { subFiles ->
                    appLogManager.sendLog(
                        "Migration",
                        "start migrate ${subFiles.size} files from old content path (../Content/1) to $newDirectory "
                    )
                    // Integer math: with 9 files, index 4 reports 4 * 100 / 9 / 3 = 14.
                    subFiles.forEachIndexed { index, file ->
                        onProgress(
                            (index * 100) / (subFiles.size) / 3,
                            "$index / ${subFiles.size}"
                        )
                        // Splits a name into non-digits, digits and a dotted extension; for
                        // example "word101010.png" gives "word", "101010" and ".png", which become
                        // "word_101010.png".
                        val p = Pattern.compile("([^0-9]+)([0-9]+)(\\.\\w+)")
                        val matcher: Matcher = p.matcher(file.name) // get a matcher object
                        // matches() requires the whole name to fit the pattern, while folders 2
                        // and 3 use find(), which accepts the first matching run inside the name.
                        if (matcher.matches() && matcher.groupCount() >= 3) {
                            val word = matcher.group(1)
                            val id = matcher.group(2)
                            var extension = matcher.group(3)
                            // Only the target name's extension is changed here; names with other
                            // extensions keep them.
                            if (extension == ".oga" || extension == ".mp3") {
                                extension = ".m4a"
                            }
                            val newName = "${word}_$id$extension"

                            try {
                                // Folder 1 keeps the id from the name unchanged; a failed move is
                                // logged and the loop goes on with the next file.
                                fileUtil.moveFile(file, File("$newDirectory/$newName"))
                            } catch (e: IOException) {
                                appLogManager.sendLog(
                                    "Migration",
                                    "an error caught for ${file.name} during moving from ../Content/1 with this error ->$e"
                                )
                            }


                        }
                    }
                    appLogManager.sendLog(
                        "Migration- new directory files =>${newDirectory.list()}",
                        " ${subFiles.size} files migrated (../Content/1) to $newDirectory and now ${newDirectory.list()?.size} files exist in it."
                    )

                }
                // java.io.File.delete removes a folder only when it is empty, so files that were
                // not moved keep this folder on disk.
                secoundLevelFile.delete()
            }
            //word101010.png
            if (it.contains("2")) {
                val sFile = File("$contentDirectory/2")
                sFile.listFiles()?.let { subFiles ->
                    appLogManager.sendLog(
                        "Migration",
                        "start migrate ${subFiles.size} files from old content path (../Content/2) to new path "
                    )
                    subFiles.forEachIndexed { index, file ->
                        onProgress((index * 100) / (subFiles.size) / 3 + 33, "$index / ${subFiles.size}")
                        val p = Pattern.compile("([^0-9]+)([0-9]+)(\\.\\w+)")
                        val matcher: Matcher = p.matcher(file.name) // get a matcher object
                        if (matcher.find()) {
                            val word = matcher.group(1)
                            val id = matcher.group(2)
                            var extension = matcher.group(3)
                            if (extension == ".oga" || extension == ".mp3") {
                                extension = ".m4a"
                            }
                            try {
                                // Looks the old id up in the zoom map and uses its newID; an id
                                // missing from the map is kept as it is.
                                val realId =
                                    if (migrationIdsMapZoom.containsKey(id)) migrationIdsMapZoom[id]?.newID else id
                                val newName = "${word}_$realId$extension"
                                fileUtil.moveFile(file, File("$newDirectory/$newName"))
                            } catch (e: IOException) {
                                appLogManager.sendLog(
                                    "Migration",
                                    "an error caught for ${file.name} during moving from ../Content/2 with this error ->$e"
                                )
                            }
                        }
                    }
                    appLogManager.sendLog(
                        "Migration- new directory files =>${newDirectory.list()}",
                        " ${subFiles.size} files migrated (../Content/2) to $newDirectory and now ${newDirectory.list()?.size} files exist in it."
                    )

                }
                // As with folder 1, this delete succeeds only if every file has been moved out.
                sFile.delete()
            }
            if (it.contains("3")) {
                val zFile = File("$contentDirectory/3")
                zFile.listFiles()?.let { subFiles ->
                    appLogManager.sendLog(
                        "Migration",
                        "start migrate ${subFiles.size} files from old content path (../Content/3) to new path"
                    )
                    subFiles.forEachIndexed { index, file ->
                        onProgress((index * 100) / (subFiles.size) / 3 + 66, "$index / ${subFiles.size}")
                        val p = Pattern.compile("([^0-9]+)([0-9]+)(\\.\\w+)")
                        val matcher: Matcher = p.matcher(file.name) // get a matcher object
                        if (matcher.find()) {
                            val word = matcher.group(1)
                            val id = matcher.group(2)
                            var extension = matcher.group(3)
                            if (extension == ".oga" || extension == ".mp3") {
                                extension = ".m4a"
                            }
                            try {
                                // Folder 3 uses the zbook map in the same way folder 2 uses the
                                // zoom map.
                                val realId =
                                    if (migrationIdsMapZbook.containsKey(id)) migrationIdsMapZbook[id]?.newID else id
                                val newName = "${word}_$realId$extension"
                                fileUtil.moveFile(file, File("$newDirectory/$newName"))
                            } catch (e: IOException) {
                                appLogManager.sendLog(
                                    "Migration",
                                    "an error caught for ${file.name} during moving from ../Content/3 with this error ->$e"
                                )
                            }

                        }
                    }
                    appLogManager.sendLog(
                        "Migration- new directory files =>${newDirectory.list()}",
                        " ${subFiles.size} files migrated (../Content/3) to $newDirectory and now ${newDirectory.list()?.size} files exist in it."
                    )

                }
                zFile.delete()

            }

        }

    }

    /**
     * Reads each CSV line as id,oldID,newID and keys the result by oldID. Example: "7,101010,5005"
     * stores "101010" mapped to IdsModel("7", "5005"). A repeated oldID keeps the later line, and
     * extra fields are ignored. A line with fewer than three fields, including an empty one,
     * throws from the destructuring and is not caught here.
     */
    private fun getMigrationIdsMap(inputStream: InputStream): MutableMap<String, IdsModel> {
        val migrationIdsMap = mutableMapOf<String, IdsModel>()
        try {
            inputStream.bufferedReader().readLines().forEach {
                val (id, oldID, newID) = it.split(",")
                migrationIdsMap[oldID] = IdsModel(id, newID)
            }

        } catch (e: IOException) {
            Sentry.captureException(e)
            // A read failure is reported to Sentry and rethrown as a RuntimeException, which stops
            // migrateContent.
            throw RuntimeException("Error in reading CSV file: $e")

        } finally {
            // The stream is closed whether reading succeeded or not; a failure while closing is
            // reported and rethrown the same way.
            try {
                inputStream.close()
            } catch (e: IOException) {
                Sentry.captureException(e)
                throw    RuntimeException("Error while closing input stream: $e")

            }
        }
        return migrationIdsMap
    }

    /**
     * basePath is joined without a separator, so it must end with one. Example: ("2", "/dic/")
     * gives "/dic/collinsen.db", and ("9", "/dic/") gives "/dic/dictionary_9.db".
     */
    fun getDictionaryFilePath(id: String, basePath: String): String {
        val fileName = when (id) {
            "1" -> "longmanen.db"
            "2" -> "collinsen.db"
            "3" -> "cambridgeen.db"
            "4" -> "fastdic.db"
            else -> "dictionary_$id.db"
        }
        return "$basePath$fileName"
    }

    /**
     * Reverse lookup of fileNameIdMap: returns the first old file name whose id matches, or ""
     * when none does.
     */
    private fun getOldFileNameByNewId(id: String): String {
        return fileNameIdMap.entries.find { it.value == id }?.key ?: ""
    }

    /**
     * "" for a name that is not in fileNameIdMap; migrateSetting treats that as the signal to skip
     * the dictionary.
     */
    private fun getNewIdByOldFileName(fileName: String): String {
        return fileNameIdMap[fileName] ?: ""
    }

    /**
     * Only "googlefa" gets a different file name; any id not listed gives "".
     */
    private fun getNewFileNameByNewId(id: String): String {
        return when (id) {
            "longmanen" -> "longmanen.db"
            "collinsen" -> "collinsen.db"
            "cambridgeen" -> "cambridgeen.db"
            "googlefa" -> "en2fa.db"
            "fastdic" -> "fastdic.db"
            else -> ""
        }
    }

    /**
     * Names the nested section of the settings JSON that a migrated value is written into.
     */
    enum class SettingType {
        GeneralAppSetting, NotificationSetting, LeitnerSetting, PlayerAppSetting
    }

}
