/*
 * Registers GoalSettingsViewModel in two Dagger map multibindings lazily keyed by its class.
 * BindsModule maps the class to the view model as a ViewModel, and KeyModule maps the same class
 * to true.
 */
package com.talvelio.ui.main.home.drawerItems.setting;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class GoalSettingsViewModel_HiltModules {
  private GoalSettingsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds GoalSettingsViewModel into a ViewModel map under its class key, without a provider
     * method.
     */
    @Binds
    @IntoMap
    @LazyClassKey(GoalSettingsViewModel.class)
    public abstract ViewModel binds(GoalSettingsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Contributes a constant true under the same key, so the map records that
     * GoalSettingsViewModel exists without building it.
     */
    @Provides
    @IntoMap
    @LazyClassKey(GoalSettingsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
