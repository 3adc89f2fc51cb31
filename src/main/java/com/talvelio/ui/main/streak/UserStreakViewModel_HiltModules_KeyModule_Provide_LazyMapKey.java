/*
 * Pairs the key entry's string class key with a static field of the UserStreakViewModel type.
 */
package com.talvelio.ui.main.streak;

public final class UserStreakViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static UserStreakViewModel keepFieldType;

  public static String lazyClassKeyName = "com.talvelio.ui.main.streak.UserStreakViewModel";
}
