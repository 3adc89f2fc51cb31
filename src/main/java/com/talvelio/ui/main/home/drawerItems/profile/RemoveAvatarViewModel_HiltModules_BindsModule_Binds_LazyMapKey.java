/*
 * Keeps the view model's class name as a string key, plus a field typed with that class.
 */
package com.talvelio.ui.main.home.drawerItems.profile;

public final class RemoveAvatarViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static RemoveAvatarViewModel keepFieldType;

  public static String lazyClassKeyName = "com.talvelio.ui.main.home.drawerItems.profile.RemoveAvatarViewModel";
}
