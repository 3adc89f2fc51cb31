/*
 * Holds the class-name string keying GoalSettingsViewModel's BindsModule entry. The static field
 * of type GoalSettingsViewModel keeps that class referenced next to the key.
 */
package com.talvelio.ui.main.home.drawerItems.setting;

public final class GoalSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.talvelio.ui.main.home.drawerItems.setting.GoalSettingsViewModel";

  static GoalSettingsViewModel keepFieldType;
}
