/*
 * Contract for getting the app's settings object, committing it, writing single typed values by
 * key and deleting all settings.
 */
package com.talvelio.usecase.appSettingManager;

public interface AppSettingManager {

    AppSetting getAppSetting();

    void commitAppSetting();

    void restoreClassicDevicePreferences();

    void putString(String key, String value);

    void putBoolean(String key, boolean value);

    void putInt(String key, int value);

    void deleteAllSetting();
}
