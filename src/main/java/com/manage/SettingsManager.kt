/*
 * A content provider that stores settings in two preference stores and relays login resets and
 * user-setting changes to other installed packages whose provider authority ends with AUTHORITY.
 * The companion object holds the shared state: Initialize must run before appPreferences or
 * userPreferences are read, because both are lateinit. Outgoing traffic runs from GetFriendApps to
 * BroadCastResetLogin or BroadcastUserSettingChange, which call delete or insert on each friend
 * authority. The same URIs arrive at this provider's delete and insert overrides, which use
 * MatchUri to pick the action.
 */
package com.manage

import android.content.ContentProvider
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri

import com.exception.ELog
import com.talvelio.common.util.SecurePreferences
import com.talvelio.common.util.ZApplication

class SettingsManager : ContentProvider() {
    companion object {
        private var appPreferencesName: String = "settings1"
        var userPreferencesName: String = "settings2"
            private set
        lateinit var appPreferences: SecurePreferences
            private set
        lateinit var userPreferences: SharedPreferences
            private set

        enum class ProviderUris {
            NONE, DATA, LOGIN_RESET, USER_SETTING, BASE
        }

        /**
         * mapOf keeps insertion order, so MatchUri tests DATA, LOGIN_RESET and USER_SETTING before
         * BASE. The empty BASE path matches any URL ending in AUTHORITY.
         */
        private val uriPathes = mapOf(
            ProviderUris.DATA to "/data",
            ProviderUris.LOGIN_RESET to "/login_reset",
            ProviderUris.USER_SETTING to "/user_setting",
            ProviderUris.BASE to ""
        )

        private fun MatchUri(url: String): ProviderUris {
            uriPathes.entries.forEach {
                val urlPattern = Regex(".*$AUTHORITY" + it.value)
                if (urlPattern.matches(url))
                    return it.key
            }

            return ProviderUris.NONE
        }

        /**
         * Both properties are lateinit, so reading either one before this call throws
         * UninitializedPropertyAccessException.
         */
        fun Initialize(context: Context) {
            appPreferences = SecurePreferences(context, appPreferencesName)
            userPreferences = context.getSharedPreferences(userPreferencesName, Context.MODE_PRIVATE)
        }

        fun Sync() {
        }

        /**
         * Collects the authority of each provider in any other installed package whose authority
         * fully matches the BASE pattern. A package with several matching providers adds each one.
         */
        fun GetFriendApps(): ArrayList<String> {
            val friendApps = ArrayList<String>()
            val packValue = PackageManager.GET_PROVIDERS
            val packs = ZApplication.appContext.packageManager.getInstalledPackages(packValue)
            packs.forEach { pack ->
                if (pack.packageName != ZApplication.appContext.packageName &&
                    pack.providers != null
                ) {
                    pack.providers.forEach {
                        if (it.authority != null &&
                            MatchUri(it.authority) == ProviderUris.BASE
                        ) {
                            friendApps.add(it.authority)
                        }
                    }
                }
            }
            return friendApps
        }

        fun BroadCastResetLogin() {
            //load all friend apps
            val friendApps = GetFriendApps()
            //broadcast logout notify
            val resolver = ZApplication.appContext.contentResolver
            if (friendApps.isNotEmpty())
                friendApps.forEach {
                    // The receiving provider handles this in its delete override, which logs the
                    // user out.
                    resolver.delete(
                        Uri.Builder()
                            .scheme(ContentResolver.SCHEME_CONTENT)
                            .authority(it)
                            .path(uriPathes[ProviderUris.LOGIN_RESET])
                            .build(), null, null
                    )
                }
        }

        fun ClearAppSettings() {
            appPreferences.edit().clear().commit()
        }

        /**
         * The type of def selects Int or Boolean handling. When value is null, the value sent is
         * read from userPreferences, with def as the fallback. Any other type throws, but only
         * when at least one friend app exists, because the throw is inside the loop.
         */
        fun<T> BroadcastUserSettingChange(pref: String, def: T, value: T? = null) {
            val friendApps = GetFriendApps()
            val resolver = ZApplication.appContext.contentResolver
            friendApps.forEach {
                val uri = Uri.Builder()
                    .scheme(ContentResolver.SCHEME_CONTENT)
                    .authority(it)
                    .path(uriPathes[ProviderUris.USER_SETTING])
                    .build()

                when (def) {
                    is Int -> {
                        resolver.insert(uri, ContentValues().apply {
                            put("key", pref)
                            // The receiver's insert override reads this under the same "key" and
                            // "value" names.
                            put("value", value as Int? ?: userPreferences.getInt(pref, def))
                        })
                    }
                    is Boolean -> {
                        resolver.insert(uri, ContentValues().apply {
                            put("key", pref)
                            put("value", value as Boolean? ?: userPreferences.getBoolean(pref, def))
                        })
                    }
                    else -> throw Exception("not supported type")
                }
            }
        }

        // steps of 1 up to 20, then steps of 5 up to 60, then steps of 10
        fun ConvertStudyGoalValue(i: Int): Int {
            // Maps an index to a goal: 24 becomes 20 + 4*5 = 40, 28 becomes 60, and 30 becomes 60
            // + 2*10 = 80. Values of 20 or less, including negatives, pass through unchanged.
            return when {
                i <= 20 -> i
                i <= 28 -> {
                    20 + (i - 20) * 5
                }
                else -> {
                    60 + (i - 28) * 10
                }
            }
        }

        // inverse of ConvertStudyGoalValue
        fun RevertStudyGoalValue(converted: Int): Int {
            // 40 gives (40-20)/5+20 = 24, and 80 gives 2+28 = 30. Integer division truncates
            // values between steps, so 43 also gives 24.
            return when {
                converted <= 20 -> converted
                converted <= 60 -> (converted - 20) / 5 + 20
                else -> (converted - 60) / 10 + 28
            }
        }
    }


    /**
     * Only ZApplication is initialized here. SettingsManager.Initialize is not called, so the
     * preference stores depend on that call being made elsewhere.
     */
    override fun onCreate(): Boolean {
        ZApplication.Initialize(context!!.applicationContext)
        return true
    }

    override fun query(uri: Uri?, projection: Array<out String>?,
                       selection: String?, selectionArgs: Array<out String>?,
                       sortOrder: String?
    ): Cursor? {
        // No URI can be queried. Every query call throws.
        throw IllegalArgumentException("unsupported uri")
    }

    /**
     * Only USER_SETTING is accepted. The value is written with apply, so the write to disk is
     * asynchronous. Uri.EMPTY is returned instead of a row URI.
     */
    override fun insert(uri: Uri, values: ContentValues): Uri? {
        val str = uri.toString()
        when (MatchUri(str)) {
            ProviderUris.USER_SETTING -> {
                val key = values.getAsString("key")
                // get returns the boxed object, so the checks below distinguish the Int and
                // Boolean values put by BroadcastUserSettingChange.
                val value = values.get("value")
                when (value) {
                    is Int -> {
                        userPreferences.edit().putInt(key, value).apply()
                    }
                    is Boolean -> {
                        userPreferences.edit().putBoolean(key, value).apply()
                    }
                    else -> throw Exception("not supported type")
                }
                return Uri.EMPTY
            }
            else -> throw IllegalArgumentException("unsupported delete uri")
        }
    }

    override fun update(uri: Uri?, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        ELog.Log("Not implemented")
        // Every update is logged and reports -1.
        return -1
    }

    /**
     * A LOGIN_RESET URI triggers UserAccountManager.Logout and reports one affected row. Any other
     * URI throws.
     */
    override fun delete(uri: Uri?, selection: String?, selectionArgs: Array<out String>?): Int {
        val str = uri.toString()
        when (MatchUri(str)) {
            ProviderUris.LOGIN_RESET -> {
                UserAccountManager.Logout()
                return 1
            }
            else -> throw IllegalArgumentException("unsupported delete uri")
        }
    }

    override fun getType(uri: Uri?): String? {
        // No MIME type is reported. Every URI gets an empty string.
        return ""
    }
}
