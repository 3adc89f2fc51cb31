/*
 * Declares one method that injects the fields of a given PlayerSettingFragment.
 */
package com.talvelio.ui.main.home.drawerItems.setting.playerSetting;

public interface PlayerSettingFragment_GeneratedInjector {
  void injectPlayerSettingFragment(PlayerSettingFragment playerSettingFragment);
}
