/*
 * Registers OnboardingStepsViewModel under its class in two class-keyed maps: BindsModule adds it
 * as a ViewModel entry, and KeyModule maps the same key to true. The private constructors keep
 * these holder classes from being instantiated.
 */
package com.talvelio.ui.onBoarding;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class OnboardingStepsViewModel_HiltModules {
  private OnboardingStepsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(OnboardingStepsViewModel.class)
    public abstract ViewModel binds(OnboardingStepsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(OnboardingStepsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
