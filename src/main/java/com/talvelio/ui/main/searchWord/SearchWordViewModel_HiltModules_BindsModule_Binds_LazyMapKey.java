/*
 * Holds the class-name string for the binds map key, and a keepFieldType field that keeps
 * SearchWordViewModel referenced.
 */
package com.talvelio.ui.main.searchWord;

public final class SearchWordViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static SearchWordViewModel keepFieldType;

  public static String lazyClassKeyName = "com.talvelio.ui.main.searchWord.SearchWordViewModel";
}
