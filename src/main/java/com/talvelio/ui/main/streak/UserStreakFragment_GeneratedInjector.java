/*
 * Declares one method that injects dependencies into a given UserStreakFragment.
 */
package com.talvelio.ui.main.streak;

public interface UserStreakFragment_GeneratedInjector {
  void injectUserStreakFragment(UserStreakFragment userStreakFragment);
}
