/*
 * Names the ActivityViewModel class as the string key for BindsModule's lazy map entry.
 */
package com.talvelio.ui.main.lesson.activity;

public final class ActivityViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.talvelio.ui.main.lesson.activity.ActivityViewModel";

  static ActivityViewModel keepFieldType = null;
}
