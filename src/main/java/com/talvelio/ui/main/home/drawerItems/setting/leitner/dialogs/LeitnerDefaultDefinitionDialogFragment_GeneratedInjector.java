/*
 * Declares one method that injects the fields of a given LeitnerDefaultDefinitionDialogFragment
 * instance passed to it.
 */
package com.talvelio.ui.main.home.drawerItems.setting.leitner.dialogs;

public interface LeitnerDefaultDefinitionDialogFragment_GeneratedInjector {
  void injectLeitnerDefaultDefinitionDialogFragment(
      LeitnerDefaultDefinitionDialogFragment leitnerDefaultDefinitionDialogFragment);
}
