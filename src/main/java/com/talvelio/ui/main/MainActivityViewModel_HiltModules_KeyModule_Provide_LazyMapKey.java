/*
 * Holds the view model's class name as a string key for KeyModule's lazy marker entry.
 */
package com.talvelio.ui.main;

public final class MainActivityViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static MainActivityViewModel keepFieldType;

  public static String lazyClassKeyName = "com.talvelio.ui.main.MainActivityViewModel";
}
