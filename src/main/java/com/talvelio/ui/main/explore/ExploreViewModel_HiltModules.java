/*
 * Registers ExploreViewModel in Dagger multibinding maps, keyed lazily by its class.
 */
package com.talvelio.ui.main.explore;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ExploreViewModel_HiltModules {
  private ExploreViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts the view model into a ViewModel map under its class key by plain binding.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ExploreViewModel.class)
    public abstract ViewModel binds(ExploreViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Adds an entry under the same key to a Boolean map; its value is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ExploreViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
