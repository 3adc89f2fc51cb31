/*
 * Supplies the string form of the lazy class key for KeyModule.provide, with the same name and
 * typed static field as the BindsModule counterpart.
 */
package com.talvelio.ui.main.search;

public final class GeneralSearchViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static GeneralSearchViewModel keepFieldType = null;

  public static String lazyClassKeyName = "com.talvelio.ui.main.search.GeneralSearchViewModel";
}
