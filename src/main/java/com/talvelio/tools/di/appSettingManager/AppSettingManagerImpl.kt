/*
 * Keeps one AppSetting object as Gson JSON in a private SharedPreferences file and caches it in
 * memory. The first getAppSetting call parses the stored string or, if that fails, builds a
 * default object. Either way it wires a callback that makes updateAppSetting write the cached
 * object back. deleteAllSetting empties the file and drops the cache, so the next read starts
 * over. The put methods write single raw keys into the same file.
 */
package com.talvelio.tools.di.appSettingManager

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.gson.Gson
import com.talvelio.tools.di.accountManager.AccountManager
import com.talvelio.tools.di.appLogManager.AppLogManager
import com.talvelio.data.source.local.AppDatabase
import org.koin.java.KoinJavaComponent.inject

class AppSettingManagerImpl(context: Context) : AppSettingManager {

    companion object {
        const val APP_SETTING_KEY = "com.talvelio_app_setting_key"
        const val FCM_TOKEN_KEY = "com.talvelio_app_fcm_token"
        const val PREFERENCE_FILE_KEY = "com.talvelio_preference_file_key"
    }


    /**
     * Resolved lazily from Koin on first access, not when the class is constructed.
     */
    val appDatabase: AppDatabase by inject(AppDatabase::class.java)
    val accountManager: AccountManager by inject(AccountManager::class.java)
    val appLogManager : AppLogManager by inject(AppLogManager::class.java)

    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences(PREFERENCE_FILE_KEY, Context.MODE_PRIVATE)

    /**
     * Volatile so other threads see the latest cached object; null means the next getAppSetting
     * must rebuild it from storage.
     */
    @Volatile
    private var cachedAppSetting: AppSetting? = null

        @Synchronized override fun getAppSetting(): AppSetting {
            if (cachedAppSetting == null) {
                try {
                    // If Gson yields null for a missing key, the non-null cast throws, so control
                    // reaches the catch block just as a parse error would.
                    val appSetting = Gson().fromJson(
                        sharedPreferences.getString(APP_SETTING_KEY, ""),
                        AppSetting::class.java
                    ) as AppSetting
                    cachedAppSetting = appSetting
                    // Set only after a successful load; a default object gets the same write-back
                    // through the constructor lambda below instead.
                    AppSetting.onChange = {
                        updateAppSetting()
                    }
                } catch (e: Exception) {
                    // Stored JSON is missing or unreadable: fall back to default values
                    appLogManager.sendLog("Setting initialise","create new setting values according to default- cause couldn't convert previous string json to setting model!\n previous json :${sharedPreferences.getString(APP_SETTING_KEY, "")}")
                    cachedAppSetting = AppSetting {
                        updateAppSetting()
                    }
                }
            }
            // The cache cannot be null here, because both branches assign it while this instance's
            // lock is held.
            return cachedAppSetting!!
        }


    @Synchronized
    private fun updateAppSetting() {
        // Copied to a local so the null check and the serialization see the same reference.
        val appSetting = cachedAppSetting

        if (appSetting != null) {
            // The core-ktx edit block applies asynchronously by default, so the write may finish
            // after this method returns.
            sharedPreferences.edit {
                putString(
                    APP_SETTING_KEY,
                    Gson().toJson(appSetting).toString()
                )
            }
        }
    }


    /**
     * Raw keys share the file with APP_SETTING_KEY, so passing that key here replaces the stored
     * settings JSON.
     */
    override fun putString(key: String, value: String) {
        sharedPreferences.edit {
            putString(key, value)
        }
    }

    override fun putBoolean(key: String, value: Boolean) {
        sharedPreferences.edit {
            putBoolean(key, value)
        }
    }

    override fun putInt(key: String, value: Int) {
        sharedPreferences.edit {
            putInt(key, value)
        }
    }

    @Synchronized
    override fun deleteAllSetting() {
        sharedPreferences.edit {
            remove(APP_SETTING_KEY)
            // clear() empties the whole file, including FCM_TOKEN_KEY and every value stored
            // through the put methods.
            clear()
        }
        // After this, getAppSetting finds no cache and no stored key, so it logs the failure and
        // returns a fresh default object.
        cachedAppSetting = null
    }

}
