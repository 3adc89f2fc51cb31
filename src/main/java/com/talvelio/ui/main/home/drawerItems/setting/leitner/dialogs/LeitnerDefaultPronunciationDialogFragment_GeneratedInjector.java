/*
 * Declares one method that injects the fields of a given LeitnerDefaultPronunciationDialogFragment
 * instance passed to it by callers.
 */
package com.talvelio.ui.main.home.drawerItems.setting.leitner.dialogs;

public interface LeitnerDefaultPronunciationDialogFragment_GeneratedInjector {
  void injectLeitnerDefaultPronunciationDialogFragment(
      LeitnerDefaultPronunciationDialogFragment leitnerDefaultPronunciationDialogFragment);
}
