/*
 * Declares one method that injects the fields of a given PlayerPreferredDialogFragment instance.
 */
package com.talvelio.ui.main.home.drawerItems.setting.playerSetting.dialogs;

public interface PlayerPreferredDialogFragment_GeneratedInjector {
  void injectPlayerPreferredDialogFragment(
      PlayerPreferredDialogFragment playerPreferredDialogFragment);
}
