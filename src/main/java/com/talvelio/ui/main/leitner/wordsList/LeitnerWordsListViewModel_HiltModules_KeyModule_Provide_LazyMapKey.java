/*
 * Records the KeyModule map key as the ViewModel's fully qualified class name string.
 */
package com.talvelio.ui.main.leitner.wordsList;

public final class LeitnerWordsListViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static LeitnerWordsListViewModel keepFieldType;

  public static String lazyClassKeyName = "com.talvelio.ui.main.leitner.wordsList.LeitnerWordsListViewModel";
}
