/*
 * Declares one method through which Dagger injects dependencies into an OnBoardingOpeningFragment.
 */
package com.talvelio.ui.onBoarding;

public interface OnBoardingOpeningFragment_GeneratedInjector {
  void injectOnBoardingOpeningFragment(OnBoardingOpeningFragment onBoardingOpeningFragment);
}
