/*
 * Holds the same key name as the BindsModule key class, here for KeyModule's Boolean map entry.
 */
package com.talvelio.ui.main.dictionaries;

public final class DictionariesListViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static DictionariesListViewModel keepFieldType;

  public static String lazyClassKeyName =
      "com.talvelio.ui.main.dictionaries.DictionariesListViewModel";
}
