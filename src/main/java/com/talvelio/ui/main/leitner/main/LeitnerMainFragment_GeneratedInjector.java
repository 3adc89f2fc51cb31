/*
 * Declares one method that injects dependencies into a given LeitnerMainFragment.
 */
package com.talvelio.ui.main.leitner.main;

public interface LeitnerMainFragment_GeneratedInjector {
  void injectLeitnerMainFragment(LeitnerMainFragment leitnerMainFragment);
}
