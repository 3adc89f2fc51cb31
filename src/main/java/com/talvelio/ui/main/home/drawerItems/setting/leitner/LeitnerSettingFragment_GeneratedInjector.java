/*
 * Declares one method that injects the fields of a given LeitnerSettingFragment.
 */
package com.talvelio.ui.main.home.drawerItems.setting.leitner;

public interface LeitnerSettingFragment_GeneratedInjector {
  void injectLeitnerSettingFragment(LeitnerSettingFragment leitnerSettingFragment);
}
