/*
 * Keeps one cached AppSetting that is stored as Gson JSON under APP_SETTING_KEY in a private
 * SharedPreferences file. getAppSetting loads it lazily, logs and falls back to defaults when the
 * stored text can't be parsed, and hooks a callback that rewrites the JSON on change. The public
 * methods share this instance's lock with that writer, and every path that nulls the cache makes
 * the next read load again.
 */
package com.talvelio.usecase.appSettingManager

import android.content.Context
import com.google.gson.Gson
import com.talvelio.usecase.appLogManager.AppLogManager
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AppSettingManagerImpl @Inject constructor(
    @ApplicationContext context: Context
) : AppSettingManager {

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface AppLogEntryPoint {
        fun appLogManager(): AppLogManager
    }

    /**
     * Resolved from the application's singleton component on first read; in this class it is read
     * only in the fallback path of getAppSetting.
     */
    val appLogManager: AppLogManager by lazy {
        EntryPointAccessors.fromApplication(context, AppLogEntryPoint::class.java).appLogManager()
    }

    companion object {
        const val PREFERENCE_FILE_KEY = "com.talvelio_preference_file_key"
        const val APP_SETTING_KEY = "com.talvelio_app_setting_key"
        const val FCM_TOKEN_KEY = "com.talvelio_app_fcm_token"
    }

    /**
     * Volatile because deleteAllSetting clears this field, and the next
     * getAppSetting must see null so it reloads.
     */
    @Volatile
    private var appSetting: AppSetting? = null


    private val sharedPreferences = context.getSharedPreferences(
        PREFERENCE_FILE_KEY,
        Context.MODE_PRIVATE
    )


    @Synchronized
    override fun getAppSetting(): AppSetting {
        if (appSetting == null) {
            try {
                // a missing or unreadable json fails here and falls back to the defaults below
                appSetting = Gson().fromJson(
                    sharedPreferences.getString(APP_SETTING_KEY, ""),
                    AppSetting::class.java
                )!!
                // this line below will ensure that any change in each setting is noticed and update AppSetting is executed
                AppSetting.onChange = {
                    updateAppSetting()
                }
            } catch (e: Exception) {
                appLogManager.sendLog(
                    "Setting initialise",
                    "create new setting values according to default- cause couldn't convert previous string json to setting model!\n previous json :${
                        sharedPreferences.getString(
                            APP_SETTING_KEY,
                            ""
                        )
                    }"
                )
                // Defaults are built with a trailing lambda that calls updateAppSetting, so
                // changes to them are saved as well.
                appSetting = AppSetting {
                    updateAppSetting()
                }

            }
        }
        return appSetting!!
    }


    @Synchronized
    private fun updateAppSetting() {
        // The null check skips the write when the cache has been dropped, for example when an
        // older instance changes after deleteAllSetting.
        appSetting?.let {
            val editor = sharedPreferences.edit()
            editor.putString(APP_SETTING_KEY, Gson().toJson(it).toString())
            // apply updates the in-memory map at once and writes to disk in the background, unlike
            // the commit in commitAppSetting.
            editor.apply()
        }
    }

    @Synchronized
    override fun commitAppSetting() {
        val editor = sharedPreferences.edit()
        editor.putString(APP_SETTING_KEY, Gson().toJson(getAppSetting()).toString())
        // commit blocks until the file is written; getAppSetting first loads the setting or builds
        // defaults if nothing is cached.
        editor.commit()
    }

    /**
     * Drops the cached instance and loads the setting stored under APP_SETTING_KEY again, so
     * values written there with putString (e.g. the migrated Classic settings) take effect.
     */
    @Synchronized
    override fun restoreClassicDevicePreferences() {
        appSetting = null
        getAppSetting()
    }

    override fun putString(
        key: String,
        value: String
    ) {
        // A write under APP_SETTING_KEY here changes only the stored JSON; the cached object keeps
        // its old values until restoreClassicDevicePreferences or deleteAllSetting drops it.
        sharedPreferences.edit().putString(key, value).apply()
    }

    override fun putBoolean(
        key: String,
        value: Boolean
    ) {
        sharedPreferences.edit().putBoolean(key, value).apply()
    }

    override fun putInt(key: String, value: Int) {
        sharedPreferences.edit().putInt(key, value).apply()

    }

    @Synchronized
    override fun deleteAllSetting() {
        // clear removes every key in the file, FCM_TOKEN_KEY included; since apply updates memory
        // at once, the next getAppSetting reads an empty string and builds defaults.
        sharedPreferences.edit()
            .remove(APP_SETTING_KEY)
            .clear()
            .apply()
        appSetting = null
    }

}
