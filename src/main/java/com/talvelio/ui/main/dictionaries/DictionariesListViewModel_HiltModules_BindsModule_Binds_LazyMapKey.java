/*
 * Stores the map key as the class's fully qualified name; keepFieldType keeps the type referenced.
 */
package com.talvelio.ui.main.dictionaries;

public final class DictionariesListViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static DictionariesListViewModel keepFieldType;

  public static String lazyClassKeyName =
      "com.talvelio.ui.main.dictionaries.DictionariesListViewModel";
}
