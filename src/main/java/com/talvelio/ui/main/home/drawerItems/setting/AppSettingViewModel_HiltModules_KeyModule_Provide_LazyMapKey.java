/*
 * Holds the class-name string that keys AppSettingViewModel's KeyModule entry. The static field
 * typed as AppSettingViewModel keeps that class referenced with it.
 */
package com.talvelio.ui.main.home.drawerItems.setting;

public final class AppSettingViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.talvelio.ui.main.home.drawerItems.setting.AppSettingViewModel";

  static AppSettingViewModel keepFieldType;
}
