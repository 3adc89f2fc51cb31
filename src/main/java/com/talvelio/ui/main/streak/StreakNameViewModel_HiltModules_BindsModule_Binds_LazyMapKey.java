/*
 * Pairs the binds entry's string class key with a static field of the StreakNameViewModel type.
 */
package com.talvelio.ui.main.streak;

public final class StreakNameViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static StreakNameViewModel keepFieldType;

  public static String lazyClassKeyName = "com.talvelio.ui.main.streak.StreakNameViewModel";
}
