/*
 * Registers StreakOfferViewModel in Hilt's view-model maps through two Dagger modules that share
 * one lazy class key. BindsModule maps the key to the view-model binding, and KeyModule maps the
 * same key to true.
 */
package com.talvelio.ui.main.plans;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class StreakOfferViewModel_HiltModules {
  private StreakOfferViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds exposes the StreakOfferViewModel binding as a ViewModel map entry without a method
     * body.
     */
    @Binds
    @IntoMap
    @LazyClassKey(StreakOfferViewModel.class)
    public abstract ViewModel binds(StreakOfferViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Always returns true; the entry marks the class key as present in this map.
     */
    @Provides
    @IntoMap
    @LazyClassKey(StreakOfferViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
