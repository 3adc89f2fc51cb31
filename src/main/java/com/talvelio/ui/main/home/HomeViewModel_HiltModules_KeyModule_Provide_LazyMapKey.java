/*
 * Holds the class name string used as the lazy map key for KeyModule's HomeViewModel entry.
 */
package com.talvelio.ui.main.home;

public final class HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.talvelio.ui.main.home.HomeViewModel";

  static HomeViewModel keepFieldType;
}
