/*
 * Declares how a component injects fields into a LeitnerWordsListFragment.
 */
package com.talvelio.ui.main.leitner.wordsList;

public interface LeitnerWordsListFragment_GeneratedInjector {
  void injectLeitnerWordsListFragment(LeitnerWordsListFragment leitnerWordsListFragment);
}
