/*
 * Registers RatingViewModel in two maps keyed lazily by its class. BindsModule exposes it as a
 * ViewModel, and KeyModule adds an entry marking the class as present.
 */
package com.talvelio.ui.main.home.drawerItems.rating;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RatingViewModel_HiltModules {
  private RatingViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Has no body: it only states that a RatingViewModel is supplied where a ViewModel is asked
     * for.
     */
    @Binds
    @IntoMap
    @LazyClassKey(RatingViewModel.class)
    public abstract ViewModel binds(RatingViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(RatingViewModel.class)
    public static boolean provide() {
      // The value is constant; only the key's presence matters.
      return true;
    }
  }
}
