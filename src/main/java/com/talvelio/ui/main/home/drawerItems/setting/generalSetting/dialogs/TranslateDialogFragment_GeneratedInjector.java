/*
 * Declares one method that injects the fields of a given TranslateDialogFragment.
 */
package com.talvelio.ui.main.home.drawerItems.setting.generalSetting.dialogs;

public interface TranslateDialogFragment_GeneratedInjector {
  void injectTranslateDialogFragment(TranslateDialogFragment translateDialogFragment);
}
