/*
 * Reads settings as an AppSetting, writes string, boolean or int values by key, and deletes them
 * all.
 */
package com.talvelio.tools.di.appSettingManager;

public interface AppSettingManager {

    AppSetting getAppSetting();

    void putString(String key, String value);

    void putBoolean(String key, boolean value);

    void putInt(String key, int value);

    void deleteAllSetting();
}
