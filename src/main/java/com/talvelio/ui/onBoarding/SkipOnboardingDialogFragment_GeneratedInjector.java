/*
 * Declares one method through which Dagger injects a SkipOnboardingDialogFragment's dependencies.
 */
package com.talvelio.ui.onBoarding;

public interface SkipOnboardingDialogFragment_GeneratedInjector {
  void injectSkipOnboardingDialogFragment(SkipOnboardingDialogFragment skipOnboardingDialogFragment);
}
