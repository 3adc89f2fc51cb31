/*
 * Registers MainActivityViewModel in two Dagger map multibindings, each keyed lazily by its class.
 * KeyModule adds a true marker to a Class-to-Boolean map, and BindsModule adds the view model
 * itself, typed as ViewModel, to a Class-to-ViewModel map.
 */
package com.talvelio.ui.main;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MainActivityViewModel_HiltModules {
  private MainActivityViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(
        MainActivityViewModel.class
    )
    public static boolean provide() {
      // Every entry of this kind returns the same true, so only the class key tells entries apart.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(
        MainActivityViewModel.class
    )
    public abstract ViewModel binds(MainActivityViewModel vm);
  }
}
