/*
 * Declares one method that injects dependencies into a given StreakNameFragment.
 */
package com.talvelio.ui.main.streak;

public interface StreakNameFragment_GeneratedInjector {
  void injectStreakNameFragment(StreakNameFragment streakNameFragment);
}
