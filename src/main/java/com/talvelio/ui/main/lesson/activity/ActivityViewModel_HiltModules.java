/*
 * Registers ActivityViewModel with Hilt's view-model lookup through two Dagger map contributions
 * under the same lazy class key. KeyModule adds a true marker, and BindsModule maps that key to
 * the instance typed as ViewModel.
 */
package com.talvelio.ui.main.lesson.activity;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ActivityViewModel_HiltModules {
  private ActivityViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ActivityViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds only retypes the constructed ActivityViewModel. It creates nothing extra.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ActivityViewModel.class)
    public abstract ViewModel binds(ActivityViewModel vm);
  }
}
