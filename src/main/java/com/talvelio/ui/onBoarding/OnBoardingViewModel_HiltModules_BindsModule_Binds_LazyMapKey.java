/*
 * Holds the fully qualified OnBoardingViewModel class name used as its lazy map key.
 */
package com.talvelio.ui.onBoarding;

public final class OnBoardingViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.talvelio.ui.onBoarding.OnBoardingViewModel";

  static OnBoardingViewModel keepFieldType;
}
