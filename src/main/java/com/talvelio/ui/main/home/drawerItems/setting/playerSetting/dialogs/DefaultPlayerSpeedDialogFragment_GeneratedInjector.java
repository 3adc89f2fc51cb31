/*
 * Declares one method that injects the fields of a given DefaultPlayerSpeedDialogFragment
 * instance.
 */
package com.talvelio.ui.main.home.drawerItems.setting.playerSetting.dialogs;

public interface DefaultPlayerSpeedDialogFragment_GeneratedInjector {
  void injectDefaultPlayerSpeedDialogFragment(
      DefaultPlayerSpeedDialogFragment defaultPlayerSpeedDialogFragment);
}
