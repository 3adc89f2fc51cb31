/*
 * Holds the class-name string keying GoalSettingsViewModel's KeyModule entry. The static field of
 * type GoalSettingsViewModel keeps that class referenced alongside it.
 */
package com.talvelio.ui.main.home.drawerItems.setting;

public final class GoalSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.talvelio.ui.main.home.drawerItems.setting.GoalSettingsViewModel";

  static GoalSettingsViewModel keepFieldType;
}
