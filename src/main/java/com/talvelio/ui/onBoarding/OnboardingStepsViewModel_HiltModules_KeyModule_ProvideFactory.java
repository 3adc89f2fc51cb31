/*
 * Supplies the KeyModule flag as a Boolean: get delegates to provide, which returns the true from
 * KeyModule.provide, and create hands out one shared instance.
 */
package com.talvelio.ui.onBoarding;

import dagger.internal.Factory;

public final class OnboardingStepsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static OnboardingStepsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return OnboardingStepsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class delays building the single instance until create first touches it.
   */
  private static final class InstanceHolder {
    static final OnboardingStepsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new OnboardingStepsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
