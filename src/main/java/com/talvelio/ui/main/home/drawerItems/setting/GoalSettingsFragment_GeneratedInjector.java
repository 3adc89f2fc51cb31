/*
 * Declares the one void method an implementing component uses to fill a GoalSettingsFragment.
 */
package com.talvelio.ui.main.home.drawerItems.setting;

public interface GoalSettingsFragment_GeneratedInjector {
  void injectGoalSettingsFragment(GoalSettingsFragment goalSettingsFragment);
}
