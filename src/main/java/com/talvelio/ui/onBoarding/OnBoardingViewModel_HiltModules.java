/*
 * Registers OnBoardingViewModel in Hilt's view model maps: BindsModule adds the view model under a
 * lazy class key, and KeyModule adds true under the same key.
 */
package com.talvelio.ui.onBoarding;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class OnBoardingViewModel_HiltModules {
  private OnBoardingViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds rather than provides, so no new object is built here; the given view model itself
     * becomes the map value.
     */
    @Binds
    @IntoMap
    @LazyClassKey(OnBoardingViewModel.class)
    public abstract ViewModel binds(OnBoardingViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(OnBoardingViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
