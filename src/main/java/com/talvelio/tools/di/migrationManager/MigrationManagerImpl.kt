/*
 * Moves data left by an older install into the current formats: encrypted account and dictionary
 * entries from one old preference file, player and study preferences from a second one, old
 * dictionary files, and media files under each storage root's "Content" folder.
 * isNeedSettingMigration and isNeedDatabaseMigration only detect leftovers, while migrateSetting,
 * deleteOldSetting and migrateContent do the work. deleteOldSetting removes the very files
 * migrateSetting reads, so calling it first leaves nothing to migrate. Old preference values pass
 * through the getProper* helpers, which turn stored index or scale codes into enum names, and are
 * then grouped by SettingType into the JSON form of AppSetting. Content files are renamed using
 * two CSV id maps bundled as raw resources, and progress is reported as a percentage across all
 * storage roots.
 */
package com.talvelio.tools.di.migrationManager

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import android.util.Log
import com.google.gson.Gson
import com.talvelio.R
import com.talvelio.data.entities.DictionaryEntity
import com.talvelio.data.models.IdsModel
import com.talvelio.data.models.OldDictionaryModel
import com.talvelio.tools.di.accountManager.AccountData
import com.talvelio.tools.di.accountManager.AccountManager
import com.talvelio.tools.di.appLogManager.AppLogManager
import com.talvelio.tools.di.appSettingManager.AppSetting
import com.talvelio.tools.di.appSettingManager.AppSettingManager
import com.talvelio.tools.di.appSettingManager.DefaultPronunciation
import com.talvelio.tools.di.appSettingManager.LeitnerSentenceReaderAccent
import com.talvelio.tools.di.appSettingManager.PlayerFont
import com.talvelio.tools.di.appSettingManager.PlayerFontSize
import com.talvelio.tools.di.appSettingManager.PlayerLineSpace
import com.talvelio.tools.di.appSettingManager.PlayerPreferred
import com.talvelio.tools.di.appSettingManager.ServerState
import com.talvelio.tools.di.appSettingManager.ShowHelpState
import com.talvelio.tools.di.appSettingManager.TranslateVisualMode
import com.talvelio.tools.di.databaseManager.AppDatabase
import com.talvelio.tools.utils.FileManager
import com.talvelio.tools.utils.Utils
import com.talvelio.tools.utils.fileUtil.FileUtil
import com.talvelio.tools.utils.log.ZLog
import io.sentry.Sentry
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.regex.Pattern
import kotlin.math.floor
import kotlin.math.roundToInt
import org.json.JSONObject

/**
 * Keeps no mutable state of its own. Each step reads old files or preferences and writes through
 * the injected database, account, setting and file helpers, logging its stages through
 * appLogManager.
 */
class MigrationManagerImpl(
    val appDatabase: AppDatabase,
    val accountManager: AccountManager,
    val appSettingManager: AppSettingManager,
    val fileUtil: FileUtil,
    val appLogManager: AppLogManager
) : MigrationManager {

    companion object {
        const val AES_KEY = "AES_KEY_PLACEHOLDER"
        /**
         * These names are never the stored keys themselves: getEncodedKeyMapSetting1 hashes each
         * one with MD5, and that hash is the key looked up in the settings1 preferences.
         */
        const val KeyOldUserId = "user_id"

        const val KeyOldPhone = "phone"
        const val KeyOldToken = "token"
        const val KeyOldDictionaries = "dictionaries"


        const val KeyOldEmail = "email"
        const val KeyOldFireBase = "firebase_notification_token"

        /**
         * Full file names as they appear in shared_prefs; getSharedPreferences is given the part
         * before the first dot, so "settings1.xml" opens the preference set "settings1".
         */
        const val lastSetting1Name = "settings1.xml"
        const val lastSetting2Name = "settings2.xml"
    }


    /**
     * isNeedDatabaseMigration returns true as soon as any of these names appears in
     * context.databaseList().
     */
    override val lastDatabaseNames = arrayListOf(
        "eeldb.db",
        "eelsdb.db",
        "eelpdb.db",
        "eelcdb.db",
        "eelldb.db"
    )

    /**
     * Maps an old dictionary file name to its new dictionary id; a file name missing here yields
     * an empty id from getNewIdByOldFileName, and migrateSetting then skips that dictionary.
     */
    private val fileNameIdMap = mapOf(
        "longmanen.db" to "longmanen",
        "collinsen.db" to "collinsen",
        "cambridgeen.db" to "cambridgeen",
        "googlefa.db" to "googlefa",
        "fastdic.db" to "fastdic",
    )
    /**
     * The settings1 names that getEncodedKeyMapSetting1 hashes; a name left out here has no entry
     * in the encoded key map.
     */
    private val lastSetting1KeysList = listOf(
        KeyOldUserId,
        KeyOldEmail,
        KeyOldPhone,
        KeyOldToken,
        KeyOldDictionaries,
        KeyOldFireBase
    )
    /**
     * Gives the appSettingManager key under which a decrypted old value is stored; only the FCM
     * token has a target.
     */
    private val lastSetting1KeysMap = mapOf(
        KeyOldFireBase to "com.talvelio_app_fcm_token"
    )

    /**
     * Base64-decodes the stored text with DEFAULT flags, then runs it through the AES cipher built
     * by Utils from AES_KEY. A failure at any step, such as null input, malformed Base64 or bad
     * padding, is reported to Sentry and returns null, so every caller treats null as "value could
     * not be recovered".
     */
    private fun getDecryptedValue(encodedValue: String?): String? {
        return try {
            val cipher = Utils.getDeEncryptionCipher(false, AES_KEY, "AES", false)
            val decryptValueBytes = cipher.doFinal(Base64.decode(encodedValue, Base64.DEFAULT))
            // Kotlin's String(ByteArray) decodes the plain bytes as UTF-8.
            String(decryptValueBytes)
        } catch (e: Exception) {
            Sentry.captureException(
                e,
                "decrypt failed in migration"
            )
            null
        }
    }

    /**
     * Builds a map from each plain name to the MD5 of its bytes, e.g. KeyOldToken maps to the hash
     * of "token". The !! throws if calculateMD5 returns null, which would abort the settings1
     * migration.
     */
    private fun getEncodedKeyMapSetting1(): Map<String, String> {
        val map = mutableMapOf<String, String>()
        lastSetting1KeysList.forEach {
            map[it] = FileManager.calculateMD5(it.toByteArray())!!
        }
        return map
    }

    /**
     * Thin wrappers over SharedPreferences. Android throws ClassCastException when a key holds a
     * value of a different type, so each key must be read with the getter that matches how it was
     * stored.
     */
    private fun getStringValue(key: String, sharedPreference: SharedPreferences, def: String? = ""): String? {
        return sharedPreference.getString(key, def)
    }

    private fun getIntValue(key: String, sharedPreference: SharedPreferences, def: Int = 0): Int {
        return sharedPreference.getInt(key, def)
    }

    private fun getBooleanValue(key: String, sharedPreference: SharedPreferences, def: Boolean = false): Boolean {
        return sharedPreference.getBoolean(key, def)
    }

    /**
     * Old mirror index to ServerState name: 0 gives AUTO, 1 gives SERVER1, 2 gives SERVER2, and
     * any other index falls back to AUTO. Names are returned because they are written straight
     * into the setting JSON.
     */
    private fun getProperServerMirror(index: Int): String {
        return when(index) {
            0 -> {
                ServerState.AUTO.name
            }

            1 -> {
                ServerState.SERVER1.name
            }

            2 -> {
                ServerState.SERVER2.name
            }

            else -> {
                ServerState.AUTO.name
            }
        }
    }

    /**
     * Keeps at most the first five characters, so "08:30:00" becomes "08:30". Null or empty input
     * returns null, and getSetting2Map then stores "00:00".
     */
    private fun getProperStreakTime(time: String?): String? {
        if (time.isNullOrEmpty()) return null
        return if (time.length > 5) time.substring(0, 5) else time
    }

    /**
     * Storage index 0 becomes the string "true" and anything else, null included, becomes "false".
     * The result is a String, not a Boolean.
     */
    private fun getProperDeviceStorage(storage: Int?): String {
        return (storage == 0).toString()
    }

    /**
     * 0 gives WHEN_CLICK_ICON, 1 gives WHEN_LONG_CLICK, 2 gives NEVER, and unknown indexes fall
     * back to WHEN_CLICK_ICON.
     */
    private fun getProperShowHelp(index: Int): String {
        return when(index) {
            0 -> {
                ShowHelpState.WHEN_CLICK_ICON.name
            }

            1 -> {
                ShowHelpState.WHEN_LONG_CLICK.name
            }

            2 -> {
                ShowHelpState.NEVER.name
            }

            else -> {
                ShowHelpState.WHEN_CLICK_ICON.name
            }
        }
    }

    /**
     * Only index 1 yields BRITISH; 0, 2 and every other value yield AMERICAN.
     */
    private fun getProperPronunciation(index: Int): String {
        return when(index) {
            0 -> {
                DefaultPronunciation.AMERICAN.name
            }

            1 -> {
                DefaultPronunciation.BRITISH.name
            }

            2 -> {
                DefaultPronunciation.AMERICAN.name
            }

            else -> {
                DefaultPronunciation.AMERICAN.name
            }
        }
    }

    /**
     * Only index 1 yields BRITISH; every other index yields AMERICAN.
     */
    private fun getProperLeitnerReaderAccent(index: Int): String {
        return when(index) {
            0 -> {
                LeitnerSentenceReaderAccent.AMERICAN.name
            }

            1 -> {
                LeitnerSentenceReaderAccent.BRITISH.name
            }

            else -> {
                LeitnerSentenceReaderAccent.AMERICAN.name
            }
        }
    }

    /**
     * 1 yields AUDIO; 0 and every other index yield VIDEO.
     */
    private fun getProperPreferredContent(index: Int): String {
        return when(index) {
            0 -> {
                PlayerPreferred.VIDEO.name
            }

            1 -> {
                PlayerPreferred.AUDIO.name
            }

            else -> {
                PlayerPreferred.VIDEO.name
            }
        }
    }

    /**
     * Unlike its sibling helpers, this returns the enum constant itself rather than its name, and
     * that constant is what gets put into the JSON section. Index 1 gives JUST_TRANSLATION;
     * anything else gives MIX.
     */
    private fun getProperVisualiseTranslation(index: Int): TranslateVisualMode {
        return when (index) {
            0 -> TranslateVisualMode.MIX
            1 -> TranslateVisualMode.JUST_TRANSLATION
            else -> TranslateVisualMode.MIX
        }
    }

    /**
     * The old value is a scale factor kept as text and matched exactly. For example, "0.85"
     * becomes LITTLE, but "1.0" or "" matches no case and becomes MEDIUM.
     */
    private fun getProperFontSize(index: String): String {
        return when (index) {
            "2" -> PlayerFontSize.BIG.name
            "0.85" -> PlayerFontSize.LITTLE.name
            "0.7" -> PlayerFontSize.VERY_LITTLE.name
            "1.5" -> PlayerFontSize.LITTLE_BIG.name
            "1" -> PlayerFontSize.MEDIUM.name
            "3" -> PlayerFontSize.VERY_BIG.name
            else -> PlayerFontSize.MEDIUM.name
        }
    }

    /**
     * Exact text match as in getProperFontSize; "0.85" gives LITTLE and "2" gives VERY_BIG.
     * Unmatched text takes the else branch's MEDIUM name.
     */
    private fun getProperLineSpace(index: String): String {
        return when (index) {
            "1" -> PlayerLineSpace.MEDIUM.name
            "1.5" -> PlayerLineSpace.BIG.name
            "0.85" -> PlayerLineSpace.LITTLE.name
            "2" -> PlayerLineSpace.VERY_BIG.name
            else -> PlayerFontSize.MEDIUM.name
        }
    }

    /**
     * 1 gives TYPE1; 0 and every other index give TYPE0.
     */
    private fun getProperFont(index: Int): String {
        return when (index) {
            0 -> PlayerFont.TYPE0.name
            1 -> PlayerFont.TYPE1.name
            else -> PlayerFont.TYPE0.name
        }
    }

    /**
     * Multiplies by 5.77 and floors. Because floor already yields a whole number, roundToInt only
     * converts it: 3 gives 17.31, which becomes 17, and 10 gives 57.7, which becomes 57.
     */
    private fun getProperDurationGoal(index: Int): Int {
        return floor(index * 5.77).roundToInt()
    }

    /**
     * Reads the settings2 preferences and returns, for each new setting field, the converted value
     * paired with the AppSetting section it belongs to. Most index-like values were stored as
     * strings, so they are read with getString and toIntOrNull ?: 0; a missing or non-numeric
     * value behaves like index 0.
     */
    private fun getSetting2Map(context: Context): Map<String, Pair<Any?, SettingType>> {
        val sharedPreference = context.getSharedPreferences(lastSetting2Name.substringBefore("."), Context.MODE_PRIVATE)

        val isAutoBackupKey = "pref_auto_backup"


        val playerSaveLastPositionKey = "pref_savePlaybackLastPosition"
        val playerPreferredContentKey = "pref_playerDefaultContent"
        val playerTranslateVisualModKey = "pref_playerTranslateVisualMode"


        val playerTextSizeKey = "pref_player_text_size"
        val playerLineSpaceKey = "pref_player_line_space"
        val playerFontKey = "pref_player_font"
        val playerUseSoftwareLayerKey = "pref_player_use_software_layer"

        val leitnerDefaultPronunciationKey = "pref_leitnerDefaultPronounciation"
        val leitnerSentenceAccentSettingKey = "pref_leitnerSentenceReaderAccent"
        val leitnerShowHelpKey = "pref_show_help"
        val showNotificationKey = "pref_all_notification_enabled"
        val showStreakNotificationKey = "pref_streak_notification_enable"
        val enableStreakNotificationAutoTimeKey = "pref_streak_notification_autotime"
        val streakNotificationTimeKey = "pref_streak_notification_time"

        val durationGoalKey = "pref_study_duration_goal"
        val serverMirrorsKey = "pref_serverMirrors"


        // Kept nullable here; the ?: 0 is applied where serverState is put, so a missing value
        // becomes AUTO.
        val serverMirrorsValue = getStringValue(serverMirrorsKey, sharedPreference)?.toIntOrNull()
        val strokeNotificationTime = getProperStreakTime(getStringValue(streakNotificationTimeKey, sharedPreference))
        val storageLocation = getStringValue("pref_storageLocation", sharedPreference)?.toIntOrNull() ?: 0
        val showHelp = getStringValue(leitnerShowHelpKey, sharedPreference)?.toIntOrNull() ?: 0
        val leitnerPronunciation = getStringValue(leitnerDefaultPronunciationKey, sharedPreference)?.toIntOrNull() ?: 0
        val leitnerReaderAccent = getStringValue(leitnerSentenceAccentSettingKey, sharedPreference)?.toIntOrNull() ?: 0
        // Defaults to true when the key is absent, unlike the other booleans here, which default
        // to false.
        val leitnerAutoScroll = getBooleanValue("pref_auto_scroll", sharedPreference, true)
        val playerPreferredContent = getStringValue(playerPreferredContentKey, sharedPreference)?.toIntOrNull() ?: 0
        val translateVisual = getStringValue(playerTranslateVisualModKey, sharedPreference)?.toIntOrNull() ?: 0
        // Since getStringValue passes "" as the default, an absent key gives "" and the !! does
        // not throw; "" then maps to MEDIUM in both converters.
        val fontSize = getStringValue(playerTextSizeKey, sharedPreference)!!
        val lineSpace = getStringValue(playerLineSpaceKey, sharedPreference)!!
        val font = getStringValue(playerFontKey, sharedPreference)?.toIntOrNull() ?: 0

        return mutableMapOf<String, Pair<Any?, SettingType>>().apply {
            // The duration goal is the only value read with getInt, so it must have been stored as
            // an int.
            put("xpGoal", Pair(getProperDurationGoal(getIntValue(durationGoalKey, sharedPreference)), SettingType.GeneralAppSetting))
            put("serverState", Pair(getProperServerMirror(serverMirrorsValue ?: 0), SettingType.GeneralAppSetting))


            put("autoBackup", Pair(getBooleanValue(isAutoBackupKey, sharedPreference), SettingType.GeneralAppSetting))

            put("showNotification", Pair(getBooleanValue(showNotificationKey, sharedPreference), SettingType.NotificationSetting))
            put("showStreakNotification", Pair(getBooleanValue(showStreakNotificationKey, sharedPreference), SettingType.NotificationSetting))
            put("streakNotificationAutoTime", Pair(getBooleanValue(enableStreakNotificationAutoTimeKey, sharedPreference), SettingType.NotificationSetting))
            // When no usable time was stored, the streak notification time falls back to "00:00".
            put("streakNotificationTime", Pair(strokeNotificationTime ?: "00:00", SettingType.NotificationSetting))

            put("defaultStorageIsDevice", Pair(getProperDeviceStorage(storageLocation), SettingType.GeneralAppSetting))
            put("showHelpState", Pair(getProperShowHelp(showHelp), SettingType.GeneralAppSetting))

            put("leitnerPronunciation", Pair(getProperPronunciation(leitnerPronunciation), SettingType.LeitnerSetting))
            put("leitnerSentenceReaderAccent", Pair(getProperLeitnerReaderAccent(leitnerReaderAccent), SettingType.LeitnerSetting))

            put("autoScroll", Pair(leitnerAutoScroll, SettingType.GeneralAppSetting))
            put("playerPreferred", Pair(getProperPreferredContent(playerPreferredContent), SettingType.PlayerAppSetting))
            put("saveLastPlayLocation", Pair(getBooleanValue(playerSaveLastPositionKey, sharedPreference), SettingType.GeneralAppSetting))
            put("translateVisualMode", Pair(getProperVisualiseTranslation(translateVisual), SettingType.GeneralAppSetting))


            put("playerFontSize", Pair(getProperFontSize(fontSize), SettingType.PlayerAppSetting))
            put("playerLineSpace", Pair(getProperLineSpace(lineSpace), SettingType.PlayerAppSetting))
            put("playerFont", Pair(getProperFont(font), SettingType.PlayerAppSetting))
            put("playerUseSoftwareLayer", Pair(getBooleanValue(playerUseSoftwareLayerKey, sharedPreference), SettingType.PlayerAppSetting))
        }
    }

    /**
     * Each CSV line is split as old id, part id, new id and keyed by the middle column; the line
     * "a,b,c" stores map["b"] = IdsModel("a", "c"). A later line with the same part id overwrites
     * an earlier one. Only IOException is caught, reported to Sentry and rethrown as
     * RuntimeException, so a line with fewer than three fields escapes as
     * IndexOutOfBoundsException.
     */
    private fun getMigrationIdsMap(inputStream: InputStream): Map<String, IdsModel> {
        val map = mutableMapOf<String, IdsModel>()
        try {
            inputStream.bufferedReader().use { reader ->
                reader.forEachLine { line ->
                    val partsList = line.split(",")
                    val oldId = partsList[0]
                    val partId = partsList[1]
                    val newId = partsList[2]
                    map[partId] = IdsModel(oldId, newId)
                }
            }
        } catch (ex: IOException) {
            Sentry.captureException(ex)
            throw RuntimeException("Error in reading CSV file: $ex")
        } finally {
            try {
                inputStream.close()
            } catch (ex: IOException) {
                Sentry.captureException(ex)
                throw RuntimeException("Error while closing input stream: $ex")
            }
        }
        return map
    }

    /**
     * Android keeps preference XML files in the shared_prefs folder under the app's data
     * directory, so the old settings files are looked for here.
     */
    private fun getSharedPreferencesDirectory(context: Context): File {
        val appDataDirPath = context.applicationInfo.dataDir
        return File("${appDataDirPath}/shared_prefs")
    }

    /**
     * Uses contains rather than equality, so any file whose name includes either old name counts.
     * An unreadable or missing directory lists as null and yields false.
     */
    override fun isNeedSettingMigration(context: Context): Boolean {
        val directory = getSharedPreferencesDirectory(context)
        return directory.list()?.filter { it.contains(lastSetting1Name) || it.contains(lastSetting2Name) }?.isNotEmpty() == true
    }

    /**
     * Either a leftover zappTemp.zip in filesDir or any database named in lastDatabaseNames means
     * database migration is needed.
     */
    override fun isNeedDatabaseMigration(context: Context): Boolean {
        val oldZbTemp = File("${context.filesDir.path}/zappTemp.zip")
        if(oldZbTemp.exists()) return true
        context.databaseList().forEach {
            if(lastDatabaseNames.contains(it)) return true
        }
        return false
    }

    /**
     * Handles the two old files independently; either may be missing. If the preference directory
     * cannot be listed, nothing is migrated and nothing is logged after the start message.
     */
    override suspend fun migrateSetting(context: Context) {
        appLogManager.sendLog("Migration", "start setting migration")
        val fileNames = getSharedPreferencesDirectory(context).list() ?: return
        if (fileNames.contains(lastSetting1Name)) {
            appLogManager.sendLog("Migration", "old setting1 is exist yet, let's to migrate it...")
            val sharedPrefs = context.getSharedPreferences(lastSetting1Name.substringBefore("."), Context.MODE_PRIVATE)
            val encodedKeys = getEncodedKeyMapSetting1()
            Log.i("ffsdn", "encodedKeysSetting1 - >${encodedKeys}")

            /********************** migrate fcm token *********************/
            val oldFCMKey = encodedKeys[KeyOldFireBase]
            // Each old value is looked up by its hashed key and decrypted; the FCM token is stored
            // only if decryption succeeds.
            if (sharedPrefs.contains(oldFCMKey)) {
                val oldFcmTokenEncoded = sharedPrefs.getString(oldFCMKey, "")
                val oldFcmTokenDecoded = getDecryptedValue(oldFcmTokenEncoded)
                oldFcmTokenDecoded?.let {
                    appSettingManager.putString(lastSetting1KeysMap[KeyOldFireBase]!!, it)
                }
            }

            /********************** migrate account data *********************/
            val oldUserTokenKey = encodedKeys[KeyOldToken]
            val oldPhoneKey = encodedKeys[KeyOldPhone]
            val oldEmailKey = encodedKeys[KeyOldEmail]
            // A fresh AccountData is always passed to updateAccount, even when none of the keys
            // exist. The token is set only on successful decryption, while phone and email are
            // assigned even when decryption returns null.
            val accountData = AccountData()

            if (sharedPrefs.contains(oldUserTokenKey)) {
                val oldTokenEncoded = sharedPrefs.getString(oldUserTokenKey, "")
                val oldTokenDecoded = getDecryptedValue(oldTokenEncoded)
                oldTokenDecoded?.let {
                    accountData.token = it
                }
            }
            if (sharedPrefs.contains(oldPhoneKey)) {
                val oldPhoneEncoded = sharedPrefs.getString(oldPhoneKey, "")
                val oldPhoneDecoded = getDecryptedValue(oldPhoneEncoded)
                accountData.phone = oldPhoneDecoded
            }
            if (sharedPrefs.contains(oldEmailKey)) {
                val oldEmailEncoded = sharedPrefs.getString(oldEmailKey, "")
                val oldEmailDecoded = getDecryptedValue(oldEmailEncoded)
                accountData.email = oldEmailDecoded
            }
            accountManager.updateAccount(accountData)
            appLogManager.sendLog("Migration", "update Account Data from old setting")

            /********************** migrate dictionaries and there files *********************/
            val oldUserDictionariesKey = encodedKeys[KeyOldDictionaries]
            if (sharedPrefs.contains(oldUserDictionariesKey)) {
                val oldUserDictionariesEncoded = sharedPrefs.getString(oldUserDictionariesKey, "")
                val oldUserDictionariesDecoded = getDecryptedValue(oldUserDictionariesEncoded)
                // The decrypted text is a JSON array parsed by Gson. A failed decryption gives an
                // empty list, yet removeOldDictionaryDirectory below still runs.
                val dictionariesList = oldUserDictionariesDecoded?.let {
                    Gson().fromJson(it, Array<OldDictionaryModel>::class.java).toList()
                } ?: emptyList()
                appLogManager.sendLog("Migration", "start migration ${dictionariesList.size} old Dictionaries")
                // Dictionaries whose file name is not in fileNameIdMap are skipped. For known
                // ones, "googlefa.db" for example, the id becomes "googlefa" and the file is moved
                // to "en2fa.db". An IOException while moving is only logged, and the entity is
                // still inserted.
                dictionariesList.forEach { dictionaryModel ->
                    if (getNewIdByOldFileName(dictionaryModel.file_name).isEmpty()) return@forEach
                    val newFileName = getNewFileNameByNewId(dictionaryId = getNewIdByOldFileName(dictionaryModel.file_name))
                    try {
                        fileUtil.migrateOldDictionary(dictionaryModel.file_name, newFileName)
                    } catch (ex: IOException) {
                        ZLog.e(ex.message.toString(), ex)
                        appLogManager.sendLog("Migration", "an IO Exception caught in moving dictionary file of ${dictionaryModel.file_name} => $ex")
                    }
                    appLogManager.sendLog("Migration", "insert ${dictionaryModel.file_name} to database as selected Dictionary")
                    // Inserts the dictionary into the selected-dictionary table as "offline",
                    // keyed by the new id.
                    appDatabase.selectedDictionaryDao().insert(
                        DictionaryEntity(
                            id = getNewIdByOldFileName(dictionaryModel.file_name),
                            name = dictionaryModel.name,
                            isAvailableOnline = dictionaryModel.url_online,
                            type = "offline"
                        )
                    )
                }
                fileUtil.removeOldDictionaryDirectory()
                appLogManager.sendLog("Migration", "${dictionariesList.size} old Dictionaries files migrated from old setting")
            }
            appLogManager.sendLog("Migration", "finish migration of setting1")
        }

        // migrate second setting file
        if (fileNames.contains(lastSetting2Name)) {
            appLogManager.sendLog("Migration", "old setting2 is exist yet, let's to migrate it...")
            val sharedPrefs = context.getSharedPreferences(lastSetting2Name.substringBefore("."), Context.MODE_PRIVATE)
            // Starts from the current AppSetting; the speed flags are changed in place on this
            // object before it is serialized below.
            var lastSetting2Data = appSettingManager.getAppSetting()

            // migrate speed selected
            if(sharedPrefs.contains("pref_speedSelect") && sharedPrefs.contains("pref_defaultSpeedSelect")) {
                val speedList = sharedPrefs.getStringSet("pref_speedSelect", emptySet())
                val defaultSpeed = sharedPrefs.getString("pref_defaultSpeedSelect", "1x")
                appLogManager.sendLog("Migration", "start migrate speed selected List of player ->$speedList")
                // For each stored speed s, the entry named "sx" is marked selected, and every
                // entry's active flag is recomputed on each pass, so only the entry matching the
                // default speed stays active. With {"1","1.5"} and default "1", both "1x" and
                // "1.5x" are selected and only "1x" is active. An empty set leaves the active
                // flags untouched.
                speedList?.forEach { speed ->
                    lastSetting2Data.playerAppSetting.playerSpeedList.forEach {
                        if (it.name == "${speed}x") {
                            it.selected = true
                        }
                        it.active = it.name == "${defaultSpeed}x"
                    }
                }
                appLogManager.sendLog("Migration", "finish migrate speed selected List of player")
            }

            // migrate other settings
            val allSettingMap = getSetting2Map(context)
            val lastSetting2Gson = Gson()
            val lastSetting2String = lastSetting2Gson.toJson(lastSetting2Data, AppSetting::class.java)
            val lastSetting2JsonObject = JSONObject(lastSetting2String)
            var generalAppSetting = lastSetting2JsonObject.getJSONObject("generalAppSetting")
            var playerAppSetting = lastSetting2JsonObject.getJSONObject("playerAppSetting")
            var leitnerSetting = lastSetting2JsonObject.getJSONObject("leitnerSetting")
            var notificationSetting = lastSetting2JsonObject.getJSONObject("notificationSetting")

            // Each entry goes into exactly one section, chosen by its SettingType; its key becomes
            // the field name inside that section.
            allSettingMap.forEach { map ->
                val key = map.key
                val value = map.value.first
                val type = map.value.second
                if(type == SettingType.GeneralAppSetting) {
                    generalAppSetting.put(key, value)
                }
                if(type == SettingType.PlayerAppSetting) {
                    playerAppSetting.put(key, value)
                }
                if(type == SettingType.LeitnerSetting) {
                    leitnerSetting.put(key, value)
                }
                if(type == SettingType.NotificationSetting) {
                    notificationSetting.put(key, value)
                }
            }
            // Writes the four edited sections back under their names before the whole object is
            // saved.
            lastSetting2JsonObject.put("generalAppSetting", generalAppSetting)
            lastSetting2JsonObject.put("playerAppSetting", playerAppSetting)
            lastSetting2JsonObject.put("leitnerSetting", leitnerSetting)
            lastSetting2JsonObject.put("notificationSetting", notificationSetting)
            // The merged settings are stored as one JSON string under this key in
            // appSettingManager.
            appSettingManager.putString("com.talvelio_app_setting_key", lastSetting2JsonObject.toString())
            appLogManager.sendLog("Migration", "finish migration of setting2")
        }
    }

    /**
     * Deletes both XML files directly. A failed delete, or a file that does not exist, is ignored,
     * and the log message is sent either way.
     */
    override fun deleteOldSetting(context: Context) {
        val oldSetting1 = File("${getSharedPreferencesDirectory(context)}/$lastSetting1Name")
        val oldSetting2 = File("${getSharedPreferencesDirectory(context)}/$lastSetting2Name")
        oldSetting1.delete()
        oldSetting2.delete()
        appLogManager.sendLog("Migration", "old settings(1&2) files removed")
    }

    /**
     * Both CSV id maps are read once, up front. Then every storage root that has a "Content"
     * folder is migrated into a sibling "content" folder. Each root gets an equal slice of the
     * 0–100 range: with 2 roots, progress 50 on root index 1 reports (50 + 100) / 2 = 75. Roots
     * without Content report nothing for their slice.
     */
    override suspend fun migrateContent(context: Context, onProgress: (Int, String) -> Unit) {
        val zbookInputStream: InputStream = context.resources.openRawResource(R.raw.old_part_id_map_zbook)
        val zoomInputStream: InputStream = context.resources.openRawResource(R.raw.old_part_id_map_zoom)
        val zbookIdsMap = getMigrationIdsMap(zbookInputStream)
        val zoomIdsMap = getMigrationIdsMap(zoomInputStream)
        val storageDirectories = FileManager.getStorageDirectories(context)
        storageDirectories.forEachIndexed { index, fileDirectoryPath ->
            val contentDirectory = File(fileDirectoryPath, "Content")
            if (contentDirectory.exists()) {
                migrateFileContents(
                    contentDirectory = contentDirectory,
                    newDirectory = File("$fileDirectoryPath/content"),
                    migrationIdsMapZbook = zbookIdsMap,
                    migrationIdsMapZoom = zoomIdsMap
                ) { progress, message ->
                    val allProgress = (progress + index * 100) / storageDirectories.size
                    onProgress(allProgress, message)
                }
            }
        }
    }

    /**
     * Handles subfolders "1", "2" and "3" in that order, each taking about a third of the progress
     * range (0–32, 33–65, 66–98). Folder 1 keeps its ids, folder 2 maps ids through the zoom CSV,
     * and folder 3 through the zbook CSV. In every folder, .oga and .mp3 extensions are rewritten
     * to .m4a in the new name only.
     */
    private fun migrateFileContents(
        contentDirectory: File,
        newDirectory: File,
        migrationIdsMapZbook: Map<String, IdsModel>,
        migrationIdsMapZoom: Map<String, IdsModel>,
        onProgress: (Int, String) -> Unit
    ) {
        // The target folder is created only if it is absent; existing files in it are kept and may
        // be overwritten by moves with the same name.
        if (!newDirectory.exists()) {
            newDirectory.mkdir()
            appLogManager.sendLog("Migration", "newDirectory created at ${newDirectory.path} ")
        }

        // An unreadable Content folder lists as null, and the method returns without migrating
        // anything.
        val contentList = contentDirectory.list() ?: return
        if (contentList.contains("1")) {
            val oldFileDir1 = File("${contentDirectory}/1/")
            oldFileDir1.listFiles()?.let { files ->
                appLogManager.sendLog(
                    "Migration",
                    "start migrate ${files.size} files from old content path (../Content/1) to $newDirectory "
                )
                val size = files.size
                // Progress within the first third, using integer math: with 30 files, index 15
                // gives 15 * 100 / 30 / 3 = 16.
                files.forEachIndexed { index, file ->
                    onProgress(index * 100 / files.size / 3, "$index / $size")
                    // ./host/xxxXXX/Content/1/longman10976.oga
                    // result -> ./host/xxxXXX/content/longman_10976.m4a
                    val fileNameRegex = Pattern.compile("([^0-9]+)([0-9]+)(\\.\\w+)")
                    val matcher = fileNameRegex.matcher(file.name)
                    if (matcher.matches() && matcher.groupCount() >= 3) {
                        val word = matcher.group(1)
                        val id = matcher.group(2)
                        var format = matcher.group(3)
                        if (format == ".oga" || format == ".mp3") {
                            format = ".m4a"
                        }
                        val newFileName = "${word}_${id}${format}"
                        try {
                            FileManager.moveFile(file, File("$newDirectory/$newFileName"))
                        } catch (ex: IOException) {
                            val errorMessage = "an error caught for ${file.name} during moving from ../Content/1 with this error ->${ex}"
                            appLogManager.sendLog("Migration", errorMessage)
                        }
                    }
                }
                val newDirectoryFiles = newDirectory.list()
                appLogManager.sendLog(
                    "Migration- new directory files =>${newDirectory.list()}",
                    " ${files.size} files migrated (../Content/1) to $newDirectory and now ${newDirectoryFiles?.size} files exist in it."
                )
            }
            // Java's File.delete only removes an empty directory, so the folder survives if any
            // file was skipped or failed to move.
            oldFileDir1.delete()
        }
        if (contentList.contains("2")) {
            val oldFileDir2 = File("${contentDirectory}/2")
            oldFileDir2.listFiles()?.let { files ->
                appLogManager.sendLog("Migration", "start migrate ${files.size} files from old content path (../Content/2) to new path ")
                val size = files.size
                files.forEachIndexed { index, file ->
                    onProgress((index * 100 / files.size / 3) + 33, "$index / $size")
                    // ./host/xxxXXX/Content/2/oum102333.oga
                    // result -> oum_<new id of 102333>.m4a
                    val fileNameRegex = Pattern.compile("([^0-9]+)([0-9]+)(\\.\\w+)")
                    val matcher = fileNameRegex.matcher(file.name)
                    // find() accepts the first match anywhere in the name, so "x12.oga.tmp" yields
                    // "x", "12" and ".oga", and the new name drops ".tmp".
                    if (matcher.find()) {
                        val extra = matcher.group(1)
                        val id = matcher.group(2)
                        var format = matcher.group(3)
                        if (format == ".oga" || format == ".mp3") {
                            format = ".m4a"
                        }
                        try {
                            val newFileName = buildString {
                                // The digit run is looked up as a part id in the zoom map, and the
                                // mapped newID replaces it. An id with no entry keeps its old
                                // number.
                                if(migrationIdsMapZoom.containsKey(id)) {
                                    append(extra)
                                    append('_')
                                    append(migrationIdsMapZoom[id]?.newID)
                                    append(format)
                                } else {
                                    append(extra)
                                    append('_')
                                    append(id)
                                    append(format)
                                }
                            }
                            FileManager.moveFile(file, File("$newDirectory/$newFileName"))
                        } catch (ex: IOException) {
                            val errorMessage = "an error caught for ${file.name} during moving from ../Content/2 with this error ->${ex}"
                            appLogManager.sendLog("Migration", errorMessage)
                        }
                    }
                }
                val newDirectoryFiles = newDirectory.list()
                appLogManager.sendLog(
                    "Migration- new directory files =>${newDirectory.list()}",
                    " ${files.size} files migrated (../Content/2) to $newDirectory and now ${newDirectoryFiles?.size} files exist in it."
                )
            }
            // Removed only if every file was moved out, as with folder 1.
            oldFileDir2.delete()
        }
        if (contentList.contains("3")) {
            val oldFileDir3 = File("${contentDirectory}/3")
            oldFileDir3.listFiles()?.let { files ->
                appLogManager.sendLog("Migration", "start migrate ${files.size} files from old content path (../Content/3) to new path")
                val size = files.size
                files.forEachIndexed { index, file ->
                    onProgress((index * 100 / files.size / 3) + 66, "$index / $size")
                    // ./host/xxxXXX/Content/3/Key53.jpg
                    // result -> Key_<new id of 53>.jpg
                    val fileNameRegex = Pattern.compile("([^0-9]+)([0-9]+)(\\.\\w+)")
                    val matcher = fileNameRegex.matcher(file.name)
                    if (matcher.find()) {
                        val key = matcher.group(1)
                        val id = matcher.group(2)
                        var format = matcher.group(3)
                        if (format == ".oga" || format == ".mp3") {
                            format = ".m4a"
                        }
                        try {
                            // Same lookup against the zbook map: "Key53.jpg" with an entry for
                            // "53" becomes Key_ followed by that entry's newID and ".jpg".
                            val newFileName = if (migrationIdsMapZbook.containsKey(id)) {
                                "${key}_${migrationIdsMapZbook[id]?.newID}${format}"
                            } else {
                               "${key}_$id$format"
                            }
                            FileManager.moveFile(file, File("$newDirectory/$newFileName"))
                        } catch (ex: IOException) {
                            val errorMessage = "an error caught for ${file.name} during moving from ../Content/3 with this error ->${ex}"
                            appLogManager.sendLog("Migration", errorMessage)
                        }
                    }
                }
                val newDirectoryFiles = newDirectory.list()
                appLogManager.sendLog(
                    "Migration- new directory files =>${newDirectory.list()}",
                    " ${files.size} files migrated (../Content/3) to $newDirectory and now ${newDirectoryFiles?.size} files exist in it."
                )
            }
            // As with the other folders, this delete only succeeds once the folder is empty.
            oldFileDir3.delete()
        }
    }

    /**
     * basePath is concatenated with no separator, so it must already end with one. With id "2" and
     * "/x/", the result is "/x/collinsen.db"; with id "7", it is "/x/dictionary_7.db".
     */
    fun getDictionaryFilePath(id: String, basePath: String): String {
        return "$basePath" + when (id) {
            "1" -> "longmanen.db"
            "2" -> "collinsen.db"
            "3" -> "cambridgeen.db"
            "4" -> "fastdic.db"
            else -> "dictionary_${id}.db"
        }
    }

    /**
     * Chooses which JSON section of AppSetting a migrated value is written into in migrateSetting.
     */
    enum class SettingType {
        GeneralAppSetting,
        NotificationSetting,
        LeitnerSetting,
        PlayerAppSetting
    }

    /**
     * Reverse lookup over fileNameIdMap: returns the first file name whose id matches, or an empty
     * string when none does.
     */
    private fun getOldFileNameByNewId(id: String): String {
        return fileNameIdMap.entries.firstOrNull { it.value == id }?.key ?: ""
    }

    private fun getNewIdByOldFileName(fileName: String): String {
        return fileNameIdMap[fileName] ?: ""
    }

    /**
     * Maps a new dictionary id to its file name after migration. "googlefa" is the only id whose
     * file name changes, to "en2fa.db"; unknown ids give an empty string.
     */
    private fun getNewFileNameByNewId(dictionaryId: String): String {
        return when (dictionaryId) {
            "fastdic" -> "fastdic.db"
            "longmanen" -> "longmanen.db"
            "cambridgeen" -> "cambridgeen.db"
            "collinsen" -> "collinsen.db"
            "googlefa" -> "en2fa.db"
            else -> ""
        }
    }
}
