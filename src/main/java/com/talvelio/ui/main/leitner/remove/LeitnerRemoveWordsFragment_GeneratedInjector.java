/*
 * Declares one method that injects dependencies into a given LeitnerRemoveWordsFragment.
 */
package com.talvelio.ui.main.leitner.remove;

public interface LeitnerRemoveWordsFragment_GeneratedInjector {
  void injectLeitnerRemoveWordsFragment(LeitnerRemoveWordsFragment leitnerRemoveWordsFragment);
}
