/*
 * Declares the single injection hook that fills an OnboardingStepsFragment's members.
 */
package com.talvelio.ui.onBoarding;

public interface OnboardingStepsFragment_GeneratedInjector {
  void injectOnboardingStepsFragment(OnboardingStepsFragment onboardingStepsFragment);
}
