/*
 * Registers PlansViewModel with Hilt's view-model map: BindsModule maps its class key to the
 * injected PlansViewModel as a ViewModel, and KeyModule places a true marker under the same class
 * key.
 */
package com.talvelio.ui.main.plans;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PlansViewModel_HiltModules {
  private PlansViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(
        PlansViewModel.class
    )
    public abstract ViewModel binds(PlansViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(
        PlansViewModel.class
    )
    public static boolean provide() {
      // The marker is constant; the entry exists only so the key is present.
      return true;
    }
  }
}
