/*
 * Declares the single injection hook that fills an OnBoardingActivity's members.
 */
package com.talvelio.ui.onBoarding;

public interface OnBoardingActivity_GeneratedInjector {
  void injectOnBoardingActivity(OnBoardingActivity onBoardingActivity);
}
