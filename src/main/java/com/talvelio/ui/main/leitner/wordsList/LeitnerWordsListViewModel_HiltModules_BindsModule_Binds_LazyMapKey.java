/*
 * Records the BindsModule map key as the ViewModel's fully qualified class name string.
 */
package com.talvelio.ui.main.leitner.wordsList;

public final class LeitnerWordsListViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static LeitnerWordsListViewModel keepFieldType;

  public static String lazyClassKeyName = "com.talvelio.ui.main.leitner.wordsList.LeitnerWordsListViewModel";
}
