/*
 * Declares one method that injects the fields of a given LineSpaceSettingFragment.
 */
package com.talvelio.ui.main.home.drawerItems.setting;

public interface LineSpaceSettingFragment_GeneratedInjector {
  void injectLineSpaceSettingFragment(LineSpaceSettingFragment lineSpaceSettingFragment);
}
