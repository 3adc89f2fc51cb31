/*
 * Keeps BindsModule's lazy map key class name and a field typed OnboardingStepsViewModel.
 */
package com.talvelio.ui.onBoarding;

public final class OnboardingStepsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
    static OnboardingStepsViewModel keepFieldType;
    public static String lazyClassKeyName = "com.talvelio.ui.onBoarding.OnboardingStepsViewModel";
}
