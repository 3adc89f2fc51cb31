/*
 * Registers AppSettingViewModel in two Dagger map multibindings keyed lazily by its class.
 * BindsModule maps the class to the view model itself. KeyModule maps the same class to true,
 * marking it as a known key.
 */
package com.talvelio.ui.main.home.drawerItems.setting;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AppSettingViewModel_HiltModules {
  private AppSettingViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Adds the AppSettingViewModel binding, typed as ViewModel, to a map whose key is
     * AppSettingViewModel's class, stored by name.
     */
    @Binds
    @IntoMap
    @LazyClassKey(AppSettingViewModel.class)
    public abstract ViewModel binds(AppSettingViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Contributes a constant true under the same class key. The entry only records that the key
     * exists, so it never builds the view model.
     */
    @Provides
    @IntoMap
    @LazyClassKey(AppSettingViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
