/*
 * Declares one method that injects the fields of a given SettingFragment.
 */
package com.talvelio.ui.main.home.drawerItems.setting;

public interface SettingFragment_GeneratedInjector {
  void injectSettingFragment(SettingFragment settingFragment);
}
