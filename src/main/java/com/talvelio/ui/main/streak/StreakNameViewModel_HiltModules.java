/*
 * Registers StreakNameViewModel with Hilt's view model lookup through two Dagger modules. Each
 * module contributes one map entry keyed lazily by the view model's class name.
 */
package com.talvelio.ui.main.streak;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class StreakNameViewModel_HiltModules {
  private StreakNameViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    @Provides
    @IntoMap
    @LazyClassKey(StreakNameViewModel.class)
    public static boolean provide() {
      // Only the presence of the key matters, so the value is always true.
      return true;
    }

    private KeyModule() {
    }
  }

  @Module
  public static abstract class BindsModule {
    @Binds
    @IntoMap
    @LazyClassKey(StreakNameViewModel.class)
    public abstract ViewModel binds(StreakNameViewModel vm);

    private BindsModule() {
    }
  }
}
